/*
 * Screen for editing a sub-account's payment alert: a switch that turns notifications on or off,
 * and an amount above which alerts are sent. The current threshold arrives in the starting intent
 * under KEY_PREF_SMS_THRESHOLD and is kept as the baseline. The class overrides the base
 * activity's hooks to load the switch state, write the edited values into the inherited
 * paymentAlert and smsThreshold fields, and decide whether anything changed. After a successful
 * update it returns the threshold to the caller under the same key with RESULT_OK.
 */
package com.dortenor.tapandgo.activity.parentalcontrol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import butterknife.InjectView;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.tapandgo.R;

public class SlaveAlertSettingActivity extends AbstractSlaveSettingActivity {
    public static final String KEY_PREF_SMS_THRESHOLD = "KEY_PREF_SMS_THRESHOLD";

    @InjectView(R.id.switch_notification)
    Switch notificationSwitch;
    @InjectView(R.id.edittext_send_above_amount)
    EditText thresholdEdittext;

    Boolean originalPaymentAlert;
    /**
     * Threshold exactly as received from the intent; it is the fallback when the field is left
     * blank and the baseline for change detection.
     */
    String smsThresholdText;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        setContentView(R.layout.parental_control_sub_account_alert_setting);
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.parental_control_setting_payment_alert));
        smsThresholdText = getIntent().getStringExtra(KEY_PREF_SMS_THRESHOLD);
        if (!StringUtilities.isNullOrTrimmedEmpty(smsThresholdText))
            thresholdEdittext.setText(Float.parseFloat(smsThresholdText) + "");


    }

    @Override
    public boolean isUpdateRequired() {
        return isPreferenceChanged();
    }

    @Override
    public void noUpdateAction() {
        negativeButton.performClick();
    }

    @Override
    public void updateSlaveInfoValue() {
        // A blank field keeps the original threshold rather than sending an empty value.
        if (StringUtilities.isNullOrTrimmedEmpty(thresholdEdittext.getText().toString()))
            smsThreshold = smsThresholdText;
        else
            smsThreshold = thresholdEdittext.getText().toString();
        paymentAlert = notificationSwitch.isChecked();
    }


    @Override
    public void initUiAfterPrefReceived() {
        notificationSwitch.setChecked(paymentAlert);
    }

    @Override
    public void updateSuccessAction() {
        // The success message is shown through the error-dialog helper; closing it is what returns
        // the result and finishes the screen.
        showErrorDialog(R.string.parental_control_setting_payment_alert_update_success, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Intent resultIntent = new Intent();
                final String thresholdInput = thresholdEdittext.getText().toString();
                // Same fallback as updateSlaveInfoValue: blank input returns the original text
                // unchanged.
                resultIntent.putExtra(KEY_PREF_SMS_THRESHOLD, StringUtilities.isNullOrTrimmedEmpty(thresholdInput)
                        ? smsThresholdText : removeLeadingZeros(thresholdInput));
                setResult(Activity.RESULT_OK, resultIntent);
                SlaveAlertSettingActivity.this.finish();

            }
        });
    }

    /**
     * Remove all of the leading 0
     */
    private String removeLeadingZeros(String input) {
        // The lookahead keeps one zero when the input is all zeros: "007" gives "7", "000" gives
        // "0".
        return input.replaceFirst("^0+(?!$)", "");
    }

    /**
     * return whether this activity require update
     */
    private boolean isPreferenceChanged() {
        // A change to the alert switch counts only when both the current and the original flag are
        // set.
        if (paymentAlert != null && paymentAlertOrigin != null && paymentAlertOrigin != paymentAlert)
            return true;

        if (!StringUtilities.isNullOrTrimmedEmpty(thresholdEdittext.getText().toString())) {
            final Float thresholdText = Float.parseFloat(thresholdEdittext.getText().toString());
            // Any entered value counts as a change when there was no original threshold.
            if (StringUtilities.isNullOrTrimmedEmpty(smsThresholdText))
                return true;
            final Float amountLimitOrigin = Float.parseFloat(smsThresholdText);
            // Only the whole-number parts are compared, so "10.4" against an original "10.9" gives
            // 10 == 10 and reports no change.
            return thresholdText.intValue() != amountLimitOrigin.intValue();
        }
        return false;
    }
}
