/*
 * Declares the merchant payment steps. They fetch the payment by its paymentInfoId, sign the
 * details, encrypt the PIN, verify a PIN through an MPP controller, pay, and read the balance.
 */
package com.dortenor.tapandgo.activity.manager.ptom;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManager;
import com.dortenor.tapandgo.api.model.CardBalanceResult;
import com.dortenor.tapandgo.api.model.DoPaymentResult;
import com.dortenor.tapandgo.api.model.GetPaymentInfoResult;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.simcard.model.MPPPinVerificationResult;

public interface MerchantPaymentInfoActivityManager extends AbstractActivityManager {

    /**
     * sdkVer is sent both here and again in callDoPaymentAPI.
     */
    GetPaymentInfoResult callGetPaymentInfoAPI(String encryptedCardInfo, String paymentInfoId, String sdkVer);

    DoPaymentResult callDoPaymentAPI(String encryptedCardInfo, String paymentInfoId, String payInitiator, String sdkVer,
            String payInfoSign, String rsaEncryptedPin);

    CardBalanceResult cardBalance(String userIdentityType, String encryptedCardInfo);

    /**
     * Signs the payment details the user confirmed, so the server can tell they are the ones it
     * sent.
     */
    String generatePayInfoSign(GetPaymentInfoResult paymentInfo);

    String rsaEncryptPin(String pin);

    /**
     * Here the PIN arrives as bytes, whereas rsaEncryptPin takes it as a String.
     */
    MPPPinVerificationResult verifyMPPPIN(MPPControllerImpl mppController, byte[] pin);
}
