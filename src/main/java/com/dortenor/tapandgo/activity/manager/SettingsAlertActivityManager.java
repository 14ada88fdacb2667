/*
 * Declares fetching the user's alert preferences from the server.
 */
package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.api.model.GetMessagePreferenceResult;

public interface SettingsAlertActivityManager extends AbstractActivityManager {

    GetMessagePreferenceResult getMessagePreference(String userIdentityType, String encryptedIccidCardInfo);
}
