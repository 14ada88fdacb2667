package com.dortenor.tapandgo.activity.manager.topup;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManager;
import com.dortenor.tapandgo.api.model.DoPaymentResult;
import com.dortenor.tapandgo.database.entity.SendOnlineInfo;

public interface InternetPackageConfirmActivityManager extends AbstractActivityManager {

    DoPaymentResult callDataPackagePaymentApi(String encryptedCardInfo, String payInitiator, String payInfoSign, String currency,
            String rsaEncryptedTotalPrice, String rsaEncryptedPackageName, String remark, String rsaEncryptedPin, String msisdn,
            String masterAccountId, String timestamp);

    /**
     * Signs the plain payment details, so the server can tell they are the ones the user
     * confirmed.
     */
    String generatePayInfoSign(String totalPrice, String currency, String remark, String timestamp);

    String rsaEncryptPin(String pin);

    String rsaEncryptTotalPrice(String totalPrice);

    /**
     * Keeps the number in the data package recent list that SelectNumberActivity shows.
     */
    void saveSendOnlineInfoToDb(SendOnlineInfo sendOnlineInfo);
}
