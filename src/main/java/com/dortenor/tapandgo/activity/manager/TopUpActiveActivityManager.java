/*
 * Declares reading the balance and card info that the active top-up screen shows.
 */
package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.api.model.CardBalanceResult;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;

public interface TopUpActiveActivityManager extends AbstractActivityManager {

    CardBalanceResult cardBalance(String userIdentityType, String encryptedCardInfo);

    CardInfoResultV2 cardInfoQuery(String encryptedCardInfo);
}
