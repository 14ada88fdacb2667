/*
 * Gives the Pricerite cash top-up screen its card record by passing the encrypted card info to the
 * inherited callPcGetCardInfoApi and returning the result unchanged.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.api.model.CardInfoResultV2;

import javax.inject.Inject;

public class TopUpCashPriceriteActivityManagerImpl extends AbstractActivityManagerImpl implements TopUpCashPriceriteActivityManager {

    @Inject
    public TopUpCashPriceriteActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public CardInfoResultV2 callGetPriceriteAcctIdAPI(String encryptedCardInfo) {
        return callPcGetCardInfoApi(encryptedCardInfo);
    }
}
