package com.dortenor.tapandgo.activity.manager.cashinout;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManager;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.api.model.GetBankAccountListResult;
import com.dortenor.tapandgo.api.model.NormalResult;

public interface CashInActivityManager extends AbstractActivityManager {

    /**
     * The card's account id, which the screen shows as the cash-in QR code, is part of the card
     * information record.
     */
    CardInfoResultV2 callGet711AcctIdAPI(String encryptedCardInfo);

    NormalResult deleteBankAccountAPI(String accountNum, String merchantId, String mappingId, String level);

    GetBankAccountListResult getBankAccountListAPI(String encryptedCardInfo, String type);
}
