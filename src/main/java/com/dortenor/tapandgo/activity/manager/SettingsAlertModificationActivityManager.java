/*
 * Declares saving alert settings: channels, SMS threshold and language, passed as the screen's
 * plain switch values.
 */
package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.api.model.SetMessagePreferenceResult;

public interface SettingsAlertModificationActivityManager extends AbstractActivityManager {

    SetMessagePreferenceResult setMessagePreference(String userIdentityType, String encryptedIccidCardInfo,
            boolean isNotificationAlertOn, boolean isSmsAlertOn, int smsThreshold, boolean isChineseAlert, boolean isEnglishAlert);
}
