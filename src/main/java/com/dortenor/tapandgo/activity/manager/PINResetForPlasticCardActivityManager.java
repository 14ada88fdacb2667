/*
 * Checks an entered PUK for emptiness, format and length, and resets the plastic card's PIN on the
 * server with it.
 */
package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.api.model.ResetPinResultV2;

public interface PINResetForPlasticCardActivityManager extends AbstractActivityManager {

    boolean isPUKEmpty(String puk);

    boolean isPUKFormatValid(String puk);

    boolean isPUKLengthValid(String puk);

    ResetPinResultV2 resetPin(String encryptedCardInfo, String newPin, String puk);
}
