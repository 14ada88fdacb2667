/*
 * Binds and clears CashInFragment's two injected views. inject looks up each view by id in source
 * and assigns it, with the field name as the description ButterKnife uses when a required view is
 * absent; reset sets both fields to null.
 */
package com.dortenor.tapandgo.fragment;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

public class CashInFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.fragment.CashInFragment target, Object source) {
    target.ivCashInOne = (ImageView) finder.findRequiredView(source, R.id.tv_cash_in_one, "field 'ivCashInOne'");
    target.cashTopUpLinearLayout = (RelativeLayout) finder.findRequiredView(source, R.id.linearlayout_cash_top_up, "field 'cashTopUpLinearLayout'");
  }

  public static void reset(com.dortenor.tapandgo.fragment.CashInFragment target) {
    target.ivCashInOne = null;
    target.cashTopUpLinearLayout = null;
  }
}
