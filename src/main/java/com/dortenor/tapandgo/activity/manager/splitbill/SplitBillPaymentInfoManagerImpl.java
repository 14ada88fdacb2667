package com.dortenor.tapandgo.activity.manager.splitbill;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;

import javax.inject.Inject;

public class SplitBillPaymentInfoManagerImpl extends AbstractActivityManagerImpl implements SplitBillPaymentInfoManager {

    @Inject
    public SplitBillPaymentInfoManagerImpl(Context context) {
        super(context);
    }

    @Override
    public CardInfoResultV2 cardInfoQuery(String encryptedCardInfo) {
        return callPcGetCardInfoApi(encryptedCardInfo);
    }
}
