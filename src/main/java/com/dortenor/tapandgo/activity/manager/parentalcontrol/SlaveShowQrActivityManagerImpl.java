/*
 * Answers the card info lookup by passing the encrypted card info straight to
 * callPcGetCardInfoApi, inherited from AbstractActivityManagerImpl. No request object is built
 * here.
 */
package com.dortenor.tapandgo.activity.manager.parentalcontrol;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;

import javax.inject.Inject;

public class SlaveShowQrActivityManagerImpl extends AbstractActivityManagerImpl implements SlaveShowQrActivityManager {

    @Inject
    public SlaveShowQrActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public CardInfoResultV2 callCardInfoApi(String rsaEncryptedCardInfo) {
        return callPcGetCardInfoApi(rsaEncryptedCardInfo);
    }
}
