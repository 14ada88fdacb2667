/*
 * Contract for showing one purchased ticket, looked up by ticket id rather than event id.
 */
package com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband;

import com.dortenor.tapandgo.api.model.GetPurchasedTicketDetailsResultV2;

public interface RubberBandTicketDetailActivityManager {

    GetPurchasedTicketDetailsResultV2 callGetPurchasedTicketDetailsApi(String encryptedCardInfo, String accountId, String ticketId);
}
