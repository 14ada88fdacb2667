package com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.api.GetPurchasedTicketDetailsApiV2;
import com.dortenor.tapandgo.api.model.GetPurchasedTicketDetailsResultV2;

import javax.inject.Inject;

public class WineAndDineTicketDetailActivityManagerImpl extends AbstractActivityManagerImpl implements WineAndDineTicketDetailActivityManager {

    @Inject
    public WineAndDineTicketDetailActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public GetPurchasedTicketDetailsResultV2 callGetPurchasedTicketDetailsApi(String encryptedCardInfo, String accountId, String ticketId) {
        return new GetPurchasedTicketDetailsApiV2(encryptedCardInfo, accountId, ticketId, String.valueOf(System.currentTimeMillis())).callAPI(context);
    }
}
