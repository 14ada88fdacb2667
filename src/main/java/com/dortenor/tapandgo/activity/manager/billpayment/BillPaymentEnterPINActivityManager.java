/*
 * Covers the bill payment PIN step. callDoPaymentAPI takes the signature from generatePayInfoSign
 * and the PIN from rsaEncryptPin. generatePayInfoSign in turn takes what callGetPaymentInfoAPI
 * returns, and cardBalance reads the card's balance.
 */
package com.dortenor.tapandgo.activity.manager.billpayment;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManager;
import com.dortenor.tapandgo.api.model.CardBalanceResult;
import com.dortenor.tapandgo.api.model.DoPaymentResult;
import com.dortenor.tapandgo.api.model.GetPaymentInfoResult;

public interface BillPaymentEnterPINActivityManager extends AbstractActivityManager {

    DoPaymentResult callDoPaymentAPI(String encryptedCardInfo, String paymentInfoId, String payInitiator, String sdkVer,
            String payInfoSign, String rsaEncryptedPin, String qrCode);

    GetPaymentInfoResult callGetPaymentInfoAPI(String encryptedCardInfo, String paymentInfoId, String sdkVer);

    CardBalanceResult cardBalance(String userIdentityType, String encryptedCardInfo);

    /**
     * Signs the payment details the user confirmed, so the server can tell they are the ones it
     * sent.
     */
    String generatePayInfoSign(GetPaymentInfoResult paymentInfo);

    /**
     * Returns the PIN in RSA-encrypted form, the form callDoPaymentAPI takes in rsaEncryptedPin.
     */
    String rsaEncryptPin(String pin);
}
