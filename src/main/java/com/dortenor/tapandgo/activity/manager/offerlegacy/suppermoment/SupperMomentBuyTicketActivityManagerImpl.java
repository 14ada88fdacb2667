package com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandBuyTicketActivityManagerImpl;
import com.dortenor.tapandgo.activity.model.PurchasableItem;
import com.dortenor.tapandgo.api.model.MakeOrderResultV2;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class SupperMomentBuyTicketActivityManagerImpl extends AbstractActivityManagerImpl implements SupperMomentBuyTicketActivityManager {

    @Inject
    public SupperMomentBuyTicketActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public MakeOrderResultV2 callMakeOrderApi(String encryptedCardInfo, String accountId, String eventId, List<PurchasableItem> purchaseItem,
            HashMap<String, Integer> purchasedQuantity, String totalPrice, String currency) {
        return RubberBandBuyTicketActivityManagerImpl.callMakeOrderApi(context, encryptedCardInfo, accountId, eventId, purchaseItem,
                purchasedQuantity, totalPrice, currency);
    }
}
