package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.api.model.CardInfoResultV2;

import javax.inject.Inject;

public class TopUpControllerActivityManagerImpl extends AbstractActivityManagerImpl implements TopUpControllerActivityManager {

    @Inject
    public TopUpControllerActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public CardInfoResultV2 cardInfoQuery(String encryptedCardInfo) {
        return callPcGetCardInfoApi(encryptedCardInfo);
    }
}
