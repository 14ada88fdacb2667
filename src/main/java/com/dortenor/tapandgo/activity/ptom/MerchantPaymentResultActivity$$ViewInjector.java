/*
 * Fills the view fields of MerchantPaymentResultActivity from its layout and clears them again,
 * using ButterKnife's Finder. `inject` looks up each view by resource id and casts it to the
 * field's declared type. `reset` sets the same fifteen fields back to null. The activity then
 * reads these fields when it builds its result screen.
 */
package com.dortenor.tapandgo.activity.ptom;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class MerchantPaymentResultActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a layout lacking one of these ids fails at once with an
   * error naming the field in the quoted string, rather than leaving a null field. The casts must
   * match the element types in the layout, or a ClassCastException is thrown.
   */
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.ptom.MerchantPaymentResultActivity target, Object source) {
    target.reasonLinearLayout = (LinearLayout) finder.findRequiredView(source, R.id.linearlayout_reason, "field 'reasonLinearLayout'");
    target.rejectReasonTextview = (TextView) finder.findRequiredView(source, R.id.textview_reject_reason, "field 'rejectReasonTextview'");
    target.statusImageview = (ImageView) finder.findRequiredView(source, R.id.status_imageview, "field 'statusImageview'");
    target.merchantNameHeadingTextview = (TextView) finder.findRequiredView(source, R.id.textview_merchant_name_heading, "field 'merchantNameHeadingTextview'");
    target.merchantNameTextView = (TextView) finder.findRequiredView(source, R.id.textview_merchant_name, "field 'merchantNameTextView'");
    target.paymentAmountLinearLayout = (LinearLayout) finder.findRequiredView(source, R.id.linearlayout_payment_amount, "field 'paymentAmountLinearLayout'");
    // No cast is needed here because the field is declared as a plain View, so the separator can
    // be any view type in the layout.
    target.paymentAmountSeparator = finder.findRequiredView(source, R.id.linearlayout_payment_amount_separator, "field 'paymentAmountSeparator'");
    target.statusTextview = (TextView) finder.findRequiredView(source, R.id.textview_remote_payment_status, "field 'statusTextview'");
    target.paymentAmountTextView = (TextView) finder.findRequiredView(source, R.id.textview_remote_payment_amount, "field 'paymentAmountTextView'");
    target.refNoLinearLayout = (LinearLayout) finder.findRequiredView(source, R.id.linearlayout_ref_no, "field 'refNoLinearLayout'");
    target.refNoTextView = (TextView) finder.findRequiredView(source, R.id.textview_ref_no, "field 'refNoTextView'");
    target.merchantRefNoTextView = (TextView) finder.findRequiredView(source, R.id.textview_merchant_ref_no, "field 'merchantRefNoTextView'");
    target.maskPanTextview = (TextView) finder.findRequiredView(source, R.id.textview_tng_no, "field 'maskPanTextview'");
    target.backToCheckTextview = (TextView) finder.findRequiredView(source, R.id.textView_merchant_result_back_to_check_msg, "field 'backToCheckTextview'");
    target.backButton = (CustomButton) finder.findRequiredView(source, R.id.button_back, "field 'backButton'");
  }

  /**
   * Sets every field that `inject` assigned back to null, so the activity holds no reference to
   * views it no longer shows. `inject` must run again before the fields are used.
   */
  public static void reset(com.dortenor.tapandgo.activity.ptom.MerchantPaymentResultActivity target) {
    target.reasonLinearLayout = null;
    target.rejectReasonTextview = null;
    target.statusImageview = null;
    target.merchantNameHeadingTextview = null;
    target.merchantNameTextView = null;
    target.paymentAmountLinearLayout = null;
    target.paymentAmountSeparator = null;
    target.statusTextview = null;
    target.paymentAmountTextView = null;
    target.refNoLinearLayout = null;
    target.refNoTextView = null;
    target.merchantRefNoTextView = null;
    target.maskPanTextview = null;
    target.backToCheckTextview = null;
    target.backButton = null;
  }
}
