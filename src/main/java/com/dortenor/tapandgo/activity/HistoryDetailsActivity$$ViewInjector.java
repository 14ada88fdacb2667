/*
 * Binds the five views of a HistoryDetailsActivity from a view source by resource id: four text
 * views for date, item, amount and reference number, plus the back button.
 */
package com.dortenor.tapandgo.activity;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

public class HistoryDetailsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.HistoryDetailsActivity target, Object source) {
    target.tvDate = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_history_date, "field 'tvDate'");
    target.tvItem = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_history_item, "field 'tvItem'");
    target.tvAmount = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_history_amount, "field 'tvAmount'");
    target.tvRefNumber = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_history_ref_num, "field 'tvRefNumber'");
    target.btnBack = (com.dortenor.tapandgo.ui.custom.CustomButton) finder.findRequiredView(source, R.id.btn_history_cancel, "field 'btnBack'");
  }

  /**
   * Clears every bound reference, so the activity holds no views after teardown. inject must bind
   * them again before they are used.
   */
  public static void reset(com.dortenor.tapandgo.activity.HistoryDetailsActivity target) {
    target.tvDate = null;
    target.tvItem = null;
    target.tvAmount = null;
    target.tvRefNumber = null;
    target.btnBack = null;
  }
}
