package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.api.model.CardInfoResultV2;

/**
 * What every screen manager does: fetch the plastic card's record from the server, for example to
 * see whether its PIN is blocked (CheckPcPinBlockAsyncTask).
 */
public interface AbstractActivityManager {

    /**
     * Calls the card info API with the RSA-encrypted card info (CardInfo.getRsaEncryptedCardInfoV2).
     */
    CardInfoResultV2 callPcGetCardInfoApi(String encryptedCardInfo);
}
