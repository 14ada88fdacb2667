/*
 * Contract for listing items bought for this event, matching the shared owned-ticket method.
 */
package com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment;

import com.dortenor.tapandgo.api.model.GetPurchasedItemResultV2;

public interface SupperMomentOwnedTicketActivityManager {

    GetPurchasedItemResultV2 callGetPurchasedItemApiV2(String encryptedCardInfo, String accountId, String eventId);
}
