/*
 * Copies views from an inflated layout into the fields of a MerchantPaymentInfoActivity, and
 * clears them again. inject looks up each view by its resource id through the ButterKnife finder
 * and casts it to the field's type. reset sets the same twelve fields back to null. Both methods
 * must match the field list in MerchantPaymentInfoActivity: a field added to one method and not
 * the other is either left unbound or kept after reset.
 */
package com.dortenor.tapandgo.activity.ptom;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class MerchantPaymentInfoActivity$$ViewInjector {
  /**
   * source is whatever the finder searches, such as the activity or a root view. findRequiredView
   * throws when an id is missing from the layout, and the quoted field text names the field in
   * that error. Views are bound in field order, so a failure leaves the earlier fields already
   * set.
   */
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.ptom.MerchantPaymentInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_account_balance, "field 'accountBalanceTextview'");
    target.accountBalanceTextview = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_merchant_name_heading, "field 'merchantNameHeadingTextview'");
    target.merchantNameHeadingTextview = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_merchant_name, "field 'merchantNameTextview'");
    target.merchantNameTextview = (TextView) view;
    view = finder.findRequiredView(source, R.id.linearlayout_payment_amount, "field 'paymentAmountLinearLayout'");
    target.paymentAmountLinearLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.linearlayout_payment_amount_separator, "field 'paymentAmountSeparator'");
    // The separator is kept as a plain View, so any view type in the layout can fill it without a
    // cast.
    target.paymentAmountSeparator = view;
    view = finder.findRequiredView(source, R.id.textview_remote_payment_amount, "field 'paymentAmountTextview'");
    target.paymentAmountTextview = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_remark, "field 'remarkTextview'");
    target.remarkTextview = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_mask_pan, "field 'maskPanTextview'");
    target.maskPanTextview = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_merchant_ref_no, "field 'refNoTextview'");
    target.refNoTextview = (TextView) view;
    view = finder.findRequiredView(source, R.id.edit_text_pin, "field 'pinEditText'");
    target.pinEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.button_pay, "field 'payButton'");
    target.payButton = (CustomButton) view;
    view = finder.findRequiredView(source, R.id.button_cancel, "field 'cancelButton'");
    target.cancelButton = (CustomButton) view;
  }

  /**
   * After reset the activity must not use these view fields until inject runs again.
   */
  public static void reset(com.dortenor.tapandgo.activity.ptom.MerchantPaymentInfoActivity target) {
    target.accountBalanceTextview = null;
    target.merchantNameHeadingTextview = null;
    target.merchantNameTextview = null;
    target.paymentAmountLinearLayout = null;
    target.paymentAmountSeparator = null;
    target.paymentAmountTextview = null;
    target.remarkTextview = null;
    target.maskPanTextview = null;
    target.refNoTextview = null;
    target.pinEditText = null;
    target.payButton = null;
    target.cancelButton = null;
  }
}
