/*
 * Changes the SIM payment applet's PIN using the old and new PIN bytes, and reads the card state
 * and the PIN tries left.
 */
package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.simcard.model.MPPPinChangeResult;

public interface PINChangeActivityManager {

    MPPPinChangeResult changeMPPPin(MPPControllerImpl mppController, byte[] oldPin, byte[] newPin);

    Integer getMPPCardState(MPPControllerImpl mppController);

    Integer getMPPPINRetryCount(MPPControllerImpl mppController);
}
