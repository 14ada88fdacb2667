package com.dortenor.tapandgo.activity.manager.ptom;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManager;
import com.dortenor.tapandgo.api.model.CardBalanceResult;
import com.dortenor.tapandgo.api.model.MakeOrderForStaticQrResultV2;

public interface MerchantPaymentEnterInfoActivityManager extends AbstractActivityManager {

    /**
     * Turns the amount the user typed for a static QR code into an order with a paymentInfoId.
     */
    MakeOrderForStaticQrResultV2 callMakeOrderForStaticQrApi(String encryptedCardInfo, String appId, String currency,
            String totalPrice);

    CardBalanceResult cardBalance(String userIdentityType, String encryptedCardInfo);
}
