/*
 * Verifies a PIN for an encrypted plastic card against the server.
 */
package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.api.model.VerifyPinResultV2;

public interface PINValidateForPlasticCardActivityManager extends AbstractActivityManager {

    VerifyPinResultV2 verifyPin(String encryptedCardInfo, String pin);
}
