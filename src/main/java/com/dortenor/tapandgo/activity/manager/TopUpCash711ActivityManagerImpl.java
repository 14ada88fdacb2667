/*
 * Passes the encrypted card info to the inherited callPcGetCardInfoApi and returns its
 * CardInfoResultV2 as is, which gives the 711 cash top-up screen its card record.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.api.model.CardInfoResultV2;

import javax.inject.Inject;

public class TopUpCash711ActivityManagerImpl extends AbstractActivityManagerImpl implements TopUpCash711ActivityManager {

    @Inject
    public TopUpCash711ActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public CardInfoResultV2 callGet711AcctIdAPI(String encryptedCardInfo) {
        return callPcGetCardInfoApi(encryptedCardInfo);
    }
}
