/*
 * Gives the other-merchant cash top-up screen its card record: the encrypted card info goes to the
 * inherited callPcGetCardInfoApi, and that result comes back unchanged.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.api.model.CardInfoResultV2;

import javax.inject.Inject;

public class TopUpCashOtherMerchantActivityManagerImpl extends AbstractActivityManagerImpl implements TopUpCashOtherMerchantActivityManager {

    @Inject
    public TopUpCashOtherMerchantActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public CardInfoResultV2 callGetOtherMerchantAcctIdAPI(String encryptedCardInfo) {
        return callPcGetCardInfoApi(encryptedCardInfo);
    }
}
