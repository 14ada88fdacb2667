/*
 * Contract for one purchased ticket's details, fetched by ticket id, as in the shared detail
 * contract.
 */
package com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine;

import com.dortenor.tapandgo.api.model.GetPurchasedTicketDetailsResultV2;

public interface WineAndDineTicketDetailActivityManager {

    GetPurchasedTicketDetailsResultV2 callGetPurchasedTicketDetailsApi(String encryptedCardInfo, String accountId, String ticketId);
}
