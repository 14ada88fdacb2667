/*
 * Declares unpairing: wiping everything stored, wiping only the card's data, and resetting its
 * push notifications.
 */
package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.api.model.UpdatePushNotificationResult;

public interface SettingsUnpairCardActivityManager {

    void removeAllDataOnDevice();

    void removePlasticCardDataOnly();

    UpdatePushNotificationResult resetNotificationForPlasticCard(String sn);
}
