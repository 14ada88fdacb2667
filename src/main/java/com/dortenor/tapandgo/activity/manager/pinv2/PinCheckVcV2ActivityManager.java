package com.dortenor.tapandgo.activity.manager.pinv2;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManager;
import com.dortenor.tapandgo.api.model.GetPinTokenResultV2;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.simcard.model.MPPPinVerificationResult;

public interface PinCheckVcV2ActivityManager extends AbstractActivityManager {

    /**
     * Gets a PIN token once the PIN has been verified on the SIM.
     */
    GetPinTokenResultV2 callGetPinTokenApiV2(String encryptedCardInfo);

    MPPPinVerificationResult verifyMPPPIN(MPPControllerImpl mppController, byte[] pin);
}
