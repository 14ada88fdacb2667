package com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.api.GetPurchasedItemApiV2;
import com.dortenor.tapandgo.api.model.GetPurchasedItemResultV2;

import javax.inject.Inject;

public class SupperMomentOwnedTicketActivityManagerImpl extends AbstractActivityManagerImpl implements SupperMomentOwnedTicketActivityManager {

    @Inject
    public SupperMomentOwnedTicketActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public GetPurchasedItemResultV2 callGetPurchasedItemApiV2(String encryptedCardInfo, String accountId, String eventId) {
        return new GetPurchasedItemApiV2(encryptedCardInfo, accountId, eventId, String.valueOf(System.currentTimeMillis())).callAPI(context);
    }
}
