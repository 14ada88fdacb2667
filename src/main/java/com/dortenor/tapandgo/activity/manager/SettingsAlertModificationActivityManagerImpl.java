/*
 * Turns the alert settings screen's switches into the codes SetMessagePreferenceAPI expects and
 * sends them in a single request.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.api.SetMessagePreferenceAPI;
import com.dortenor.tapandgo.api.model.SetMessagePreferenceResult;

import javax.inject.Inject;

public class SettingsAlertModificationActivityManagerImpl extends AbstractActivityManagerImpl implements SettingsAlertModificationActivityManager {

    @Inject
    public SettingsAlertModificationActivityManagerImpl(Context context) {
        super(context);
    }

    /**
     * The two channel switches make one preference code; with neither language chosen none is sent.
     */
    @Override
    public SetMessagePreferenceResult setMessagePreference(String userIdentityType, String encryptedIccidCardInfo,
            boolean isNotificationAlertOn, boolean isSmsAlertOn, int smsThreshold, boolean isChineseAlert, boolean isEnglishAlert) {
        String preference;
        // Both switches on is checked first; after that, a single switch picks its own code.
        // Example: notification true and SMS false gives PREFERENCE_PUSH_NOTIFICATION.
        if (isNotificationAlertOn && isSmsAlertOn) {
            preference = SetMessagePreferenceAPI.PREFERENCE_BOTH;
        } else if (isSmsAlertOn) {
            preference = SetMessagePreferenceAPI.PREFERENCE_SMS;
        } else if (isNotificationAlertOn) {
            preference = SetMessagePreferenceAPI.PREFERENCE_PUSH_NOTIFICATION;
        } else {
            // With both switches off the request is still sent, carrying PREFERENCE_OFF.
            preference = SetMessagePreferenceAPI.PREFERENCE_OFF;
        }
        String language = null;
        // Chinese wins when both language flags are true.
        if (isChineseAlert) {
            language = SetMessagePreferenceAPI.LANGUAGE_CHINESE;
        } else if (isEnglishAlert) {
            language = SetMessagePreferenceAPI.LANGUAGE_ENGLISH;
        }
        // smsThreshold is passed unchanged, even when SMS alerts are off.
        return new SetMessagePreferenceAPI(userIdentityType, encryptedIccidCardInfo, preference, smsThreshold, language).callAPI(context);
    }
}
