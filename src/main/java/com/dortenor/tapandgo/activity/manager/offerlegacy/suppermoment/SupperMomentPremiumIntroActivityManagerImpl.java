package com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.api.GetEventDetailsApiV2;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.api.model.GetEventDetailsResultV2;

import javax.inject.Inject;

public class SupperMomentPremiumIntroActivityManagerImpl extends AbstractActivityManagerImpl implements SupperMomentPremiumIntroActivityManager {

    @Inject
    public SupperMomentPremiumIntroActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public CardInfoResultV2 cardInfoQuery(String encryptedCardInfo) {
        return callPcGetCardInfoApi(encryptedCardInfo);
    }

    @Override
    public GetEventDetailsResultV2 callGetEventDetailsApi(String encryptedCardInfo, String accountId, String eventId) {
        return new GetEventDetailsApiV2(encryptedCardInfo, accountId, eventId, String.valueOf(System.currentTimeMillis())).callAPI(context);
    }
}
