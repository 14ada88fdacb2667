/*
 * Contract for ordering event tickets in one call.
 */
package com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband;

import com.dortenor.tapandgo.activity.model.PurchasableItem;
import com.dortenor.tapandgo.api.model.MakeOrderResultV2;

import java.util.HashMap;
import java.util.List;

public interface RubberBandBuyTicketActivityManager {

    /**
     * purchasedQuantity is keyed by item id; totalPrice is passed as given, not summed from the
     * items.
     */
    MakeOrderResultV2 callMakeOrderApi(String encryptedCardInfo, String accountId, String eventId, List<PurchasableItem> purchaseItem,
            HashMap<String, Integer> purchasedQuantity, String totalPrice, String currency);
}
