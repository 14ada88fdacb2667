/*
 * Reads back which screen a tapped notification asked for. It takes a label that another launch
 * step stored in shared preferences and turns it into the target enum through stringToValue.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.utilities.NotificationReceiver;
import com.dortenor.tapandgo.utilities.PreferenceConstants;
import com.dortenor.tapandgo.utilities.PreferenceUtilities;

import javax.inject.Inject;

public class PinAtLaunchActivityManagerImpl extends AbstractActivityManagerImpl implements PinAtLaunchActivityManager {

    @Inject
    public PinAtLaunchActivityManagerImpl(Context context) {
        super(context);
    }

    /**
     * StartPageActivity stores the target's label at launch (StartPageActivityManager.storeNotificationTarget).
     */
    @Override
    public NotificationReceiver.NotificationIntentTarget getNotificationTarget() {
        // The label is read from preferences on each call, so the result follows the latest value
        // written rather than one cached when the manager was built.
        return NotificationReceiver.NotificationIntentTarget.stringToValue(
                PreferenceUtilities.getValueFromPref(context, PreferenceConstants.SHARE_PREF_NOTIFICATION_TARGET_KEY));
    }
}
