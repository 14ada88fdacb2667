/*
 * Binds the three view fields of SettingsP2PActivity to layout views by id and clears them again:
 * inject looks up each view through the finder and casts it, and reset nulls the same fields.
 */
package com.dortenor.tapandgo.activity;

import android.widget.Switch;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class SettingsP2PActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final SettingsP2PActivity target, Object source)
    {
        // findRequiredView fails when source holds no view with this id, and the quoted field name
        // goes into that failure's message.
        target.okButton = (CustomButton) finder
                .findRequiredView(source, R.id.ui_btn_positive, "field 'okButton'");
        target.cancelButton = (CustomButton) finder
                .findRequiredView(source, R.id.ui_btn_negative, "field 'cancelButton'");
        target.dialogSwitchP2PReceiver = (Switch) finder
                .findRequiredView(source, R.id.switch_always_on, "field 'dialogSwitchP2PReceiver'");
    }

    public static void reset(SettingsP2PActivity target)
    {
        target.okButton = null;
        target.cancelButton = null;
        target.dialogSwitchP2PReceiver = null;
    }
}
