package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.api.model.CardInfoResultV2;

public interface PToPOfflineReceiveActivityManager extends AbstractActivityManager {

    /**
     * The card's server record, which holds the MSISDN the sender pays to.
     */
    CardInfoResultV2 getMsisdn(String encryptedCardInfo);

    /**
     * The data beamed to the sender: what PToPOfflineSendNfcActivity reads back.
     */
    byte[] getCardSimDataByte(String imsi, String msisdn);
}
