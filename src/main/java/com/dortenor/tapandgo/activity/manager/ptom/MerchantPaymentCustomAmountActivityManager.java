/*
 * Declares the static QR payment steps for an amount the user enters. These are a merchant lookup
 * from the QR text and its signature, an order for the amount, and a card balance read.
 */
package com.dortenor.tapandgo.activity.manager.ptom;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManager;
import com.dortenor.tapandgo.api.model.CardBalanceResult;
import com.dortenor.tapandgo.api.model.GetPaymentInfoForStaticQrResultV2;
import com.dortenor.tapandgo.api.model.MakeOrderForStaticQrResultV2;

public interface MerchantPaymentCustomAmountActivityManager extends AbstractActivityManager {

    /**
     * The merchant behind a static QR code, checked against the code's signature.
     */
    GetPaymentInfoForStaticQrResultV2 callGetPaymentInfoAPI(String encryptedCardInfo, String appId, String qrText, String qrSign);

    /**
     * The signature matches MerchantPaymentEnterInfoActivityManager's, so the inherited
     * implementation serves both interfaces.
     */
    MakeOrderForStaticQrResultV2 callMakeOrderForStaticQrApi(String encryptedCardInfo, String appId, String currency,
            String totalPrice);

    CardBalanceResult cardBalance(String userIdentityType, String encryptedCardInfo);
}
