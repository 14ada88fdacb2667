/*
 * Binds the two top-up grids and their two section containers of a TopUpFragment to its fields by
 * view id, and reset clears all four. Every view is required, so a missing id fails inside inject.
 * This holds even in plastic card mode, where the credit card section is only hidden later.
 */
package com.dortenor.tapandgo.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;

public class TopUpFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TopUpFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.credit_card_top_up_gridview, "field 'creditCardTopupGridView'");
    target.creditCardTopupGridView = (GridView) view;
    view = finder.findRequiredView(source, R.id.cash_top_up_gridview, "field 'cashTopUpGridView'");
    target.cashTopUpGridView = (GridView) view;
    view = finder.findRequiredView(source, R.id.linearlayout_credit_card_top_up, "field 'creditCardTopUpLinearLayout'");
    target.creditCardTopUpLinearLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.linearlayout_cash_top_up, "field 'cashTopUpLinearLayout'");
    // The container with id linearlayout_cash_top_up is cast to RelativeLayout to match the
    // field's declared type, so the layout must use that type there.
    target.cashTopUpLinearLayout = (RelativeLayout) view;
  }

  /**
   * After this the fields stay null until the next inject.
   */
  public static void reset(TopUpFragment target) {
    target.creditCardTopupGridView = null;
    target.cashTopUpGridView = null;
    target.creditCardTopUpLinearLayout = null;
    target.cashTopUpLinearLayout = null;
  }
}
