/*
 * Screen where a parent turns a sub-account's online (eComm) payment permission on or off, using
 * the hooks of AbstractSlaveSettingActivity. onCreate reads the current flag from the launching
 * intent and shows it on the switch. updateSlaveInfoValue copies the switch back into the
 * inherited eCommFlag. After a successful update, the switch value is returned to the caller under
 * KEY_PREF_ECOMM_FLAG.
 */
package com.dortenor.tapandgo.activity.parentalcontrol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;

public class SlaveOnlinePaymentActivity extends AbstractSlaveSettingActivity {
    /**
     * The same key reads the incoming flag from the launching intent and carries the updated flag
     * back in the result intent.
     */
    public static final String KEY_PREF_ECOMM_FLAG = "KEY_PREF_ECOMM_FLAG";

    @InjectView(R.id.switch_online_payment)
    Switch onlinePaymentSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is installed before super.onCreate, so any view lookup the base class does
        // there already finds this screen's switch.
        setContentView(R.layout.parental_control_sub_account_online_payment);

        super.onCreate(savedInstanceState);

        setActionBarTitle(getString(R.string.parental_control_setting_online_payment));

        // eCommFlag follows the user's edits, while eCommFlagOrigin keeps the starting value; both
        // default to false when the extra is missing.
        eCommFlag = getIntent().getBooleanExtra(KEY_PREF_ECOMM_FLAG, false);
        eCommFlagOrigin = getIntent().getBooleanExtra(KEY_PREF_ECOMM_FLAG, false);

        onlinePaymentSwitch.setChecked(eCommFlag);
    }

    // ====================================================================
    // Abstract method implementation
    // ====================================================================
    @Override
    public boolean isUpdateRequired() {
        // Always true, so the inherited update path runs whatever the switch state is.
        return true;
    }

    @Override
    public void initUiAfterPrefReceived() {
    }

    @Override
    public void noUpdateAction() {
        // Has the same effect as a tap on the inherited negative button.
        negativeButton.performClick();
    }

    @Override
    public void updateSlaveInfoValue() {
        eCommFlag = onlinePaymentSwitch.isChecked();
    }

    @Override
    public void updateSuccessAction() {
        showErrorDialog(R.string.parental_control_setting_online_payment_update_success, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The returned value is read from the switch when the dialog is dismissed, not
                // when the update was sent.
                intent.putExtra(KEY_PREF_ECOMM_FLAG, onlinePaymentSwitch.isChecked());
                Log.d("testing", "onlinePaymentSwitch.isChecked() pass out " + onlinePaymentSwitch.isChecked());
                setResult(Activity.RESULT_OK, intent);
                SlaveOnlinePaymentActivity.this.finish();
            }
        });
    }
}
