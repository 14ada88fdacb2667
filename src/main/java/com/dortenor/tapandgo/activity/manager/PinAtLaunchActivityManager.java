package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.utilities.NotificationReceiver;

public interface PinAtLaunchActivityManager extends AbstractActivityManager {

    /**
     * The screen a tapped notification asked for at this launch, or null for the main page.
     */
    NotificationReceiver.NotificationIntentTarget getNotificationTarget();
}
