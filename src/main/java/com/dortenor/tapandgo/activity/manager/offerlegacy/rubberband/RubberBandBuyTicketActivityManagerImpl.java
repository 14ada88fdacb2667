package com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.activity.model.PurchasableItem;
import com.dortenor.tapandgo.api.MakeOrderApiV2;
import com.dortenor.tapandgo.api.model.MakeOrderResultV2;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class RubberBandBuyTicketActivityManagerImpl extends AbstractActivityManagerImpl implements RubberBandBuyTicketActivityManager {

    @Inject
    public RubberBandBuyTicketActivityManagerImpl(Context context) {
        super(context);
    }

    /**
     * The order for every event's ticket screen. purchaseItem lists the items bought, each as
     * "itemId:quantity" followed by ";", as the other id lists are joined; items with no quantity
     * are left out.
     */
    @Override
    public MakeOrderResultV2 callMakeOrderApi(String encryptedCardInfo, String accountId, String eventId, List<PurchasableItem> purchaseItem,
            HashMap<String, Integer> purchasedQuantity, String totalPrice, String currency) {
        StringBuilder items = new StringBuilder();
        for (PurchasableItem item : purchaseItem) {
            Integer quantity = purchasedQuantity.get(item.getItemId());
            if (quantity != null && quantity > 0) {
                items.append(item.getItemId()).append(":").append(quantity).append(";");
            }
        }
        return new MakeOrderApiV2(encryptedCardInfo, accountId, eventId, items.toString(), totalPrice, currency,
                String.valueOf(System.currentTimeMillis())).callAPI(context);
    }
}
