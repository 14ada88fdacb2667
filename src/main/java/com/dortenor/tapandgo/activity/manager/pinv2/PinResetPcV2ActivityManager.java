/*
 * Declares three PUK checks and a PIN reset request that takes the encrypted card info, the new
 * PIN and the PUK.
 */
package com.dortenor.tapandgo.activity.manager.pinv2;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManager;
import com.dortenor.tapandgo.api.model.ResetPinResultV2;

public interface PinResetPcV2ActivityManager extends AbstractActivityManager {

    boolean isPUKEmpty(String puk);

    boolean isPUKFormatValid(String puk);

    boolean isPUKLengthValid(String puk);

    ResetPinResultV2 resetPin(String encryptedCardInfo, String newPin, String puk);
}
