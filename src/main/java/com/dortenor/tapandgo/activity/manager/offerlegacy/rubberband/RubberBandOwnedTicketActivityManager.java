/*
 * Contract for listing the items bought for one event, by card info, account id and event id.
 */
package com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband;

import com.dortenor.tapandgo.api.model.GetPurchasedItemResultV2;

public interface RubberBandOwnedTicketActivityManager {

    GetPurchasedItemResultV2 callGetPurchasedItemApiV2(String encryptedCardInfo, String accountId, String eventId);
}
