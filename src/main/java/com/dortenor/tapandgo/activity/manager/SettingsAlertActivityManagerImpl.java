/*
 * Fetches the current message alert settings. It builds a GetMessagePreferenceAPI from the
 * identity type and encrypted ICCID card info and calls it with the Context, making one request
 * per call.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.api.GetMessagePreferenceAPI;
import com.dortenor.tapandgo.api.model.GetMessagePreferenceResult;

import javax.inject.Inject;

public class SettingsAlertActivityManagerImpl extends AbstractActivityManagerImpl implements SettingsAlertActivityManager {

    @Inject
    public SettingsAlertActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public GetMessagePreferenceResult getMessagePreference(String userIdentityType, String encryptedIccidCardInfo) {
        return new GetMessagePreferenceAPI(userIdentityType, encryptedIccidCardInfo).callAPI(context);
    }
}
