/*
 * Binds the layout views of the remote payment screen to the activity's fields and clears them
 * again. inject looks up each of the eight views by its resource id through the ButterKnife
 * finder, casts it to the field's declared type and stores it. The field name goes along with each
 * lookup so that a missing view can be reported by name.
 */
package com.dortenor.tapandgo.activity;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class RemotePaymentInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dortenor.tapandgo.activity.RemotePaymentInfoActivity target, Object source) {
    target.accountBalanceTextview = (TextView) finder.findRequiredView(source, R.id.textview_account_balance, "field 'accountBalanceTextview'");
    target.merchantNameTextview = (TextView) finder.findRequiredView(source, R.id.textview_merchant_name, "field 'merchantNameTextview'");
    target.amountTextview = (TextView) finder.findRequiredView(source, R.id.textview_remote_payment_amount, "field 'amountTextview'");
    target.maskPanTextview = (TextView) finder.findRequiredView(source, R.id.textview_mask_pan, "field 'maskPanTextview'");
    target.refNoTextview = (TextView) finder.findRequiredView(source, R.id.textview_merchant_ref_no, "field 'refNoTextview'");
    target.pinEditText = (EditText) finder.findRequiredView(source, R.id.edit_text_pin, "field 'pinEditText'");
    target.nextButton = (CustomButton) finder.findRequiredView(source, R.id.button_next, "field 'nextButton'");
    target.cancelButton = (CustomButton) finder.findRequiredView(source, R.id.button_cancel, "field 'cancelButton'");
  }

  /**
   * Sets the same eight fields back to null, so this list must stay in step with inject whenever a
   * view field is added or removed.
   */
  public static void reset(com.dortenor.tapandgo.activity.RemotePaymentInfoActivity target) {
    target.accountBalanceTextview = null;
    target.merchantNameTextview = null;
    target.amountTextview = null;
    target.maskPanTextview = null;
    target.refNoTextview = null;
    target.pinEditText = null;
    target.nextButton = null;
    target.cancelButton = null;
  }
}
