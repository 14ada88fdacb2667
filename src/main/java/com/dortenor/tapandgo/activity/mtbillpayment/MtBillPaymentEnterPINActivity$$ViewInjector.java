/*
 * Binds the views of the enter-PIN payment layout to MtBillPaymentEnterPINActivity fields and
 * clears them again. inject looks up each of the twelve ids in the given source through
 * ButterKnife's Finder and casts each view to its field's type. reset sets the same twelve fields
 * to null, undoing an earlier inject on that target.
 */
package com.dortenor.tapandgo.activity.mtbillpayment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class MtBillPaymentEnterPINActivity$$ViewInjector {
    /**
     * findRequiredView fails with the quoted field description when an id is missing, so after a
     * successful call every field is non-null; each cast relies on the layout declaring a view of
     * that class under the id.
     */
    public static void inject(ButterKnife.Finder finder, final MtBillPaymentEnterPINActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.textview_account_balance, "field 'accountBalanceTextview'");
        target.accountBalanceTextview = (TextView)view;
        view = finder.findRequiredView(source, R.id.textview_merchant_name_heading, "field 'merchantNameHeadingTextview'");
        target.merchantNameHeadingTextview = (TextView)view;
        view = finder.findRequiredView(source, R.id.textview_merchant_name, "field 'merchantNameTextview'");
        target.merchantNameTextview = (TextView)view;
        view = finder.findRequiredView(source, R.id.linearlayout_payment_amount, "field 'paymentAmountLinearLayout'");
        target.paymentAmountLinearLayout = (LinearLayout)view;
        view = finder.findRequiredView(source, R.id.linearlayout_payment_amount_separator, "field 'paymentAmountSeparator'");
        // The separator is kept as a plain View, so it needs no cast; the activity only changes
        // its visibility.
        target.paymentAmountSeparator = view;
        view = finder.findRequiredView(source, R.id.textview_remote_payment_amount, "field 'paymentAmountTextview'");
        target.paymentAmountTextview = (TextView)view;
        view = finder.findRequiredView(source, R.id.textview_remark, "field 'remarkTextview'");
        target.remarkTextview = (TextView)view;
        view = finder.findRequiredView(source, R.id.textview_mask_pan, "field 'maskPanTextview'");
        target.maskPanTextview = (TextView)view;
        view = finder.findRequiredView(source, R.id.textview_merchant_ref_no, "field 'refNoTextview'");
        target.refNoTextview = (TextView)view;
        view = finder.findRequiredView(source, R.id.edit_text_pin, "field 'pinEditText'");
        target.pinEditText = (EditText)view;
        view = finder.findRequiredView(source, R.id.button_pay, "field 'payButton'");
        target.payButton = (CustomButton)view;
        view = finder.findRequiredView(source, R.id.button_cancel, "field 'cancelButton'");
        target.cancelButton = (CustomButton)view;
    }

    /**
     * After this, any use of these fields before another inject throws NullPointerException.
     */
    public static void reset(MtBillPaymentEnterPINActivity target) {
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
