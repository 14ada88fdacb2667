package com.dortenor.tapandgo.activity.manager.parentalcontrol;

import com.dortenor.tapandgo.api.model.CardInfoResultV2;

public interface SlaveAccountSettingActivityManager {

    /**
     * The child's card record, asked for by its master account; the card type travels inside the
     * encrypted card info.
     */
    CardInfoResultV2 callCardInfoApi(String type, String rsaEncryptedCardInfo, String masterAccountId);
}
