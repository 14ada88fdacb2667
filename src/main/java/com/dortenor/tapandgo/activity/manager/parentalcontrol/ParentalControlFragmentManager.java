package com.dortenor.tapandgo.activity.manager.parentalcontrol;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManager;
import com.dortenor.tapandgo.api.model.CardBalanceResult;
import com.dortenor.tapandgo.api.model.GetAccountRelationshipResultV2;

public interface ParentalControlFragmentManager extends AbstractActivityManager {

    GetAccountRelationshipResultV2 callAccountRelationApi(String rsaEncryptedCardInfo);

    /**
     * The balance of a child account, asked for by its master account.
     */
    CardBalanceResult cardBalance(String masterAccountId, String userIdentityType, String encryptedCardInfo);
}
