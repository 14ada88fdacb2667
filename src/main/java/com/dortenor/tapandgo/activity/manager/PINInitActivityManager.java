package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.simcard.controller.WalletPinControllerImpl;

public interface PINInitActivityManager {

    /**
     * Replaces the payment applet's default PIN with the given one.
     */
    Boolean initMPPPIN(MPPControllerImpl mppController, byte[] pin);

    /**
     * Sets the wallet PIN applet's PIN; the PIN is 8 bytes.
     */
    Boolean initPIN(WalletPinControllerImpl pinController, byte[] pin);

    Boolean setMPPDefaultCard(MPPControllerImpl mppController, byte[] pin, boolean isDefault);
}
