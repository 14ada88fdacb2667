/*
 * Lets the pending top-up screen query the card information record.
 */
package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.api.model.CardInfoResultV2;

public interface TopUpPendingActivityManager extends AbstractActivityManager {

    CardInfoResultV2 cardInfoQuery(String encryptedCardInfo);
}
