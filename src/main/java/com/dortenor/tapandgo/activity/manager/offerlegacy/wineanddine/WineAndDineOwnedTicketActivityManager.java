/*
 * Contract for listing what was bought for this event, shaped like the other owned-ticket
 * contracts.
 */
package com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine;

import com.dortenor.tapandgo.api.model.GetPurchasedItemResultV2;

public interface WineAndDineOwnedTicketActivityManager {

    GetPurchasedItemResultV2 callGetPurchasedItemApiV2(String encryptedCardInfo, String accountId, String eventId);
}
