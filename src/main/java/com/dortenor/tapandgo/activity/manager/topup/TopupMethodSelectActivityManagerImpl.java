package com.dortenor.tapandgo.activity.manager.topup;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;

import javax.inject.Inject;

public class TopupMethodSelectActivityManagerImpl extends AbstractActivityManagerImpl implements TopupMethodSelectActivityManager {

    @Inject
    public TopupMethodSelectActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public CardInfoResultV2 cardInfoQuery(String encryptedCardInfo) {
        return callPcGetCardInfoApi(encryptedCardInfo);
    }
}
