/*
 * Declares wiping stored and card data and resetting push notifications after a plastic card is
 * removed.
 */
package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.api.model.UpdatePushNotificationResult;

public interface PlasticCardRemovedActivityManager {

    void removeAllPreferenceData();

    void removeAllPlasticCardData();

    UpdatePushNotificationResult resetNotificationForPlasticCard(String sn);
}
