/*
 * Changes the plastic card's PIN on the server for an encrypted card.
 */
package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.api.model.UpdatePinResultV2;

public interface PINChangeForPlasticCardActivityManager extends AbstractActivityManager {

    UpdatePinResultV2 changePin(String encryptedCardInfo, String oldPin, String newPin);
}
