/*
 * Binds the activity's eight view fields to views in a layout source through Butter Knife's
 * Finder, and clears them again. inject finds each view by resource id, casts it to the field's
 * type and assigns it. reset sets the same eight fields back to null.
 */
package com.dortenor.tapandgo.activity.ptom;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class MerchantPaymentEnterInfoActivity$$ViewInjector {

    /**
     * findRequiredView fails when an id is absent from source, and the quoted field description
     * names the field in that failure. A view of a different type than its field throws
     * ClassCastException at the cast.
     */
    public static void inject(ButterKnife.Finder finder, final MerchantPaymentEnterInfoActivity target, Object source) {
        target.accountBalanceTextview = (TextView) finder.findRequiredView(source, R.id.textview_account_balance, "field 'accountBalanceTextview'");
        target.merchantNameTextview = (TextView) finder.findRequiredView(source, R.id.textview_merchant_name, "field 'merchantNameTextview'");
        target.remarkTextview = (TextView) finder.findRequiredView(source, R.id.textview_remark, "field 'remarkTextview'");
        target.maskPanTextview = (TextView) finder.findRequiredView(source, R.id.textview_mask_pan, "field 'maskPanTextview'");
        target.refNoTextview = (TextView) finder.findRequiredView(source, R.id.textview_merchant_ref_no, "field 'refNoTextview'");
        target.paymentAmountEditText = (EditText) finder.findRequiredView(source, R.id.edittext_payment_amount, "field 'paymentAmountEditText'");
        // The positive and negative button ids become the Next and Cancel buttons.
        target.nextButton = (CustomButton) finder.findRequiredView(source, R.id.ui_btn_positive, "field 'nextButton'");
        target.cancelButton = (CustomButton) finder.findRequiredView(source, R.id.ui_btn_negative, "field 'cancelButton'");
    }

    /**
     * Clears exactly the fields that inject sets, so the activity keeps no view references after
     * reset.
     */
    public static void reset(MerchantPaymentEnterInfoActivity target) {
        target.accountBalanceTextview = null;
        target.merchantNameTextview = null;
        target.remarkTextview = null;
        target.maskPanTextview = null;
        target.refNoTextview = null;
        target.paymentAmountEditText = null;
        target.nextButton = null;
        target.cancelButton = null;
    }

}
