/*
 * Binds the layout's views to the activity's fields. inject looks up each required view by its
 * resource id through the finder and casts it to the field's type. reset sets the same eight
 * fields back to null. The "field '...'" text names the target field in the error the finder
 * raises when a required view is missing.
 */
package com.dortenor.tapandgo.activity.ptom;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class MerchantPaymentCustomAmountActivity$$ViewInjector {

  /**
   * Generated code, don't edit it.
   *
   */
  public static void inject(final ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.ptom.MerchantPaymentCustomAmountActivity owner, final Object source) {

    owner.accountBalanceTextview = (TextView) finder.findRequiredView(source, R.id.textview_account_balance, "field 'accountBalanceTextview'");

    owner.merchantNameTextview = (TextView) finder.findRequiredView(source, R.id.textview_merchant_name, "field 'merchantNameTextview'");

    owner.remarkTextview = (TextView) finder.findRequiredView(source, R.id.textview_remark, "field 'remarkTextview'");

    owner.maskPanTextview = (TextView) finder.findRequiredView(source, R.id.textview_mask_pan, "field 'maskPanTextview'");

    owner.refNoTextview = (TextView) finder.findRequiredView(source, R.id.textview_merchant_ref_no, "field 'refNoTextview'");

    // Only the amount field is editable; the other lookups feed display TextViews and the two
    // CustomButton actions.
    owner.paymentAmountEditText = (EditText) finder.findRequiredView(source, R.id.edittext_payment_amount, "field 'paymentAmountEditText'");

    // The positive and negative button ids become the Next and Cancel buttons that initView wires
    // up.
    owner.nextButton = (CustomButton) finder.findRequiredView(source, R.id.ui_btn_positive, "field 'nextButton'");

    owner.cancelButton = (CustomButton) finder.findRequiredView(source, R.id.ui_btn_negative, "field 'cancelButton'");
  }

  /**
   * Generated code, don't edit it.
   *
   */
  public static void reset(com.dortenor.tapandgo.activity.ptom.MerchantPaymentCustomAmountActivity owner) {
    // Drops the view references; the fields must be injected again before any of them is used.
    owner.accountBalanceTextview = null;
    owner.merchantNameTextview = null;
    owner.remarkTextview = null;
    owner.maskPanTextview = null;
    owner.refNoTextview = null;
    owner.paymentAmountEditText = null;
    owner.nextButton = null;
    owner.cancelButton = null;
  }
}
