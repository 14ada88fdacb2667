/*
 * Reads the SIM payment applet's card state and the PIN tries left, and verifies a PIN given as
 * bytes.
 */
package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.simcard.model.MPPPinVerificationResult;

public interface PINValidateActivityManager {

    Integer getMPPCardState(MPPControllerImpl mppController);

    Integer getMPPPINRetryCount(MPPControllerImpl mppController);

    MPPPinVerificationResult verifyMPPPIN(MPPControllerImpl mppController, byte[] pin);
}
