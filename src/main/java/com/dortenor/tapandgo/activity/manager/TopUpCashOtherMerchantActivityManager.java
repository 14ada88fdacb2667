package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.api.model.CardInfoResultV2;

public interface TopUpCashOtherMerchantActivityManager extends AbstractActivityManager {

    /**
     * The card's account id, which the screen shows as the cash top-up QR code, is part of the
     * card information record.
     */
    CardInfoResultV2 callGetOtherMerchantAcctIdAPI(String encryptedCardInfo);
}
