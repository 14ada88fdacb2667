/*
 * Contract for a child account's settings: read its alert settings and update its alias, icon,
 * flags and SMS threshold, each addressed by slave and master account ids.
 */
package com.dortenor.tapandgo.activity.manager.parentalcontrol;

import com.dortenor.tapandgo.api.model.GetAlertSettingsResultV2;
import com.dortenor.tapandgo.api.model.UpdateSlaveInfoResultV2;

public interface AbstractSlaveSettingActivityManager {

    /**
     * Reads by account ids only, with no card info.
     */
    GetAlertSettingsResultV2 callGetAlertSettingsApi(String slaveAccountId, String masterAccountId);

    /**
     * A null setting is left unchanged on the server.
     */
    UpdateSlaveInfoResultV2 callUpdateSlaveInfoApi(String encryptedCardInfo, String alias, String icon, Boolean eCommFlag,
            String smsThreshold, Boolean paymentAlert, String slaveAccountId, String masterAccountId);
}
