package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.api.CardBalanceAPI;
import com.dortenor.tapandgo.api.model.CardBalanceResult;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;

import javax.inject.Inject;

public class TopUpActiveActivityManagerImpl extends AbstractActivityManagerImpl implements TopUpActiveActivityManager {

    @Inject
    public TopUpActiveActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public CardBalanceResult cardBalance(String userIdentityType, String encryptedCardInfo) {
        return new CardBalanceAPI(userIdentityType, encryptedCardInfo).callAPI(context);
    }

    @Override
    public CardInfoResultV2 cardInfoQuery(String encryptedCardInfo) {
        return callPcGetCardInfoApi(encryptedCardInfo);
    }
}
