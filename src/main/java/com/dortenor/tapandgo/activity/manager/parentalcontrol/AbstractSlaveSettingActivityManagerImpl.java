/*
 * Reads and updates a child account's settings. Both calls build a fresh request with the current
 * epoch milliseconds as a string and return the result as is; the update first turns each Boolean
 * flag into "Y", "N" or null.
 */
package com.dortenor.tapandgo.activity.manager.parentalcontrol;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.api.GetAlertSettingsApiV2;
import com.dortenor.tapandgo.api.UpdateSlaveInfoApiV2;
import com.dortenor.tapandgo.api.model.GetAlertSettingsResultV2;
import com.dortenor.tapandgo.api.model.UpdateSlaveInfoResultV2;

import javax.inject.Inject;

public class AbstractSlaveSettingActivityManagerImpl extends AbstractActivityManagerImpl implements AbstractSlaveSettingActivityManager {

    @Inject
    public AbstractSlaveSettingActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public GetAlertSettingsResultV2 callGetAlertSettingsApi(String slaveAccountId, String masterAccountId) {
        return new GetAlertSettingsApiV2(slaveAccountId, masterAccountId, String.valueOf(System.currentTimeMillis())).callAPI(context);
    }

    @Override
    public UpdateSlaveInfoResultV2 callUpdateSlaveInfoApi(String encryptedCardInfo, String alias, String icon, Boolean eCommFlag,
            String smsThreshold, Boolean paymentAlert, String slaveAccountId, String masterAccountId) {
        // eCommFlag and paymentAlert go through toFlag; alias, icon and smsThreshold are sent as
        // given, even when null.
        return new UpdateSlaveInfoApiV2(encryptedCardInfo, alias, icon, toFlag(eCommFlag), smsThreshold, toFlag(paymentAlert),
                slaveAccountId, masterAccountId, String.valueOf(System.currentTimeMillis())).callAPI(context);
    }

    private static String toFlag(Boolean value) {
        // Null is checked first because unboxing a null Boolean in the ternary would throw a
        // NullPointerException; null stays null.
        if (value == null) {
            return null;
        }
        return value ? "Y" : "N";
    }
}
