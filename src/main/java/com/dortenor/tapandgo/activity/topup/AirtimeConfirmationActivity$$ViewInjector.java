/*
 * Binds the six views of the airtime confirmation layout to the activity's fields by their ids,
 * and clears those fields again.
 */
package com.dortenor.tapandgo.activity.topup;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class AirtimeConfirmationActivity$$ViewInjector {
    /**
     * Each lookup goes through the finder on source, and findRequiredView fails with the quoted
     * field name when an id is missing from the layout, so one missing id stops the injection at
     * that field.
     */
    public static void inject(ButterKnife.Finder finder, final AirtimeConfirmationActivity target, Object source) {
        target.tvTopupNumber = (TextView) finder.findRequiredView(source, R.id.tv_topup_to_number, "field 'tvTopupNumber'");
        target.tvTopupType = (TextView) finder.findRequiredView(source, R.id.tv_topup_type, "field 'tvTopupType'");
        target.tvTopupAmount = (TextView) finder.findRequiredView(source, R.id.tv_topup_amount, "field 'tvTopupAmount'");
        target.pinEditText = (EditText) finder.findRequiredView(source, R.id.edit_text_pin, "field 'pinEditText'");
        target.payButton = (CustomButton) finder.findRequiredView(source, R.id.button_pay, "field 'payButton'");
        target.cancelButton = (CustomButton) finder.findRequiredView(source, R.id.button_cancel, "field 'cancelButton'");
    }

    /**
     * Sets the same six fields to null so the activity no longer holds the views.
     */
    public static void reset(AirtimeConfirmationActivity target) {
        target.tvTopupNumber = null;
        target.tvTopupType = null;
        target.tvTopupAmount = null;
        target.pinEditText = null;
        target.payButton = null;
        target.cancelButton = null;
    }
}
