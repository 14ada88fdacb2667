/*
 * Binds the activity's OK and cancel buttons and its retail-payment switch from the layout by id,
 * and reset clears those three references again.
 */
package com.dortenor.tapandgo.activity;

import android.widget.Switch;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class SettingsRetailPaymentActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SettingsRetailPaymentActivity target, Object source) {
        // findRequiredView fails if the id is absent from source; the quoted field name goes into
        // that failure message.
        target.okButton = (CustomButton) finder.findRequiredView(source, R.id.ui_btn_positive, "field 'okButton'");
        target.cancelButton = (CustomButton) finder.findRequiredView(source, R.id.ui_btn_negative, "field 'cancelButton'");
        target.retailPaymentSwitch = (Switch) finder.findRequiredView(source, R.id.switch_retail_payment, "field 'retailPaymentSwitch'");
    }

    public static void reset(SettingsRetailPaymentActivity target) {
        target.okButton = null;
        target.cancelButton = null;
        target.retailPaymentSwitch = null;
    }
}
