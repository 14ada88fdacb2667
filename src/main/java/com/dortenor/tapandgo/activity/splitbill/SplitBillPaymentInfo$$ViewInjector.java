/*
 * Binds the four view fields of SplitBillPaymentInfo to views found in a source by resource id,
 * and clears them again. findRequiredView fails when an id is absent and names the field in its
 * message. reset nulls the same four fields so the activity no longer holds the views.
 */
package com.dortenor.tapandgo.activity.splitbill;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class SplitBillPaymentInfo$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.splitbill.SplitBillPaymentInfo target, Object source) {
    target.nextButton = (CustomButton) finder.findRequiredView(source, R.id.ui_btn_positive, "field 'nextButton'");
    target.cancelButton = (CustomButton) finder.findRequiredView(source, R.id.ui_btn_negative, "field 'cancelButton'");
    target.maskPanTextview = (TextView) finder.findRequiredView(source, R.id.textview_masked_pan, "field 'maskPanTextview'");
    target.amountTextview = (TextView) finder.findRequiredView(source, R.id.textview_amount, "field 'amountTextview'");
  }

  public static void reset(com.dortenor.tapandgo.activity.splitbill.SplitBillPaymentInfo target) {
    target.nextButton = null;
    target.cancelButton = null;
    target.maskPanTextview = null;
    target.amountTextview = null;
  }
}
