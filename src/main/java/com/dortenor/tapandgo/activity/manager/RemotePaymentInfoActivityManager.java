/*
 * Declares the calls behind a remote payment: checking the card balance, verifying the PIN on the
 * SIM payment applet, and sending the signed online payment.
 */
package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.api.model.CardBalanceResult;
import com.dortenor.tapandgo.api.model.OnlinePaymentResult;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.simcard.model.MPPPinVerificationResult;

public interface RemotePaymentInfoActivityManager extends AbstractActivityManager {

    CardBalanceResult cardBalance(String userIdentityType, String encryptedCardInfo);

    /**
     * Pays the partner's order; rsaEncryptedPin is null when the SIM has checked the PIN.
     */
    OnlinePaymentResult callOnlinePaymentApi(String userIdentityType, String encryptedPayload, String accessToken,
            String sign, String encryptedCardInfo, String rsaEncryptedPin);

    /**
     * Takes the PIN as raw bytes for the applet, not the RSA-encrypted text that the server call
     * takes.
     */
    MPPPinVerificationResult verifyMPPPIN(MPPControllerImpl mppController, byte[] pin);
}
