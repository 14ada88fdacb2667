/*
 * Gives the 759 cash top-up screen its card record by passing the encrypted card info to the
 * inherited callPcGetCardInfoApi and returning that result unchanged.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.api.model.CardInfoResultV2;

import javax.inject.Inject;

public class TopUpCash759ActivityManagerImpl extends AbstractActivityManagerImpl implements TopUpCash759ActivityManager {

    @Inject
    public TopUpCash759ActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public CardInfoResultV2 callGet759AcctIdAPI(String encryptedCardInfo) {
        return callPcGetCardInfoApi(encryptedCardInfo);
    }
}
