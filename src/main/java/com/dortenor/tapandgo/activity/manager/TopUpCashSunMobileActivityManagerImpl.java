/*
 * Gives the SunMobile cash top-up screen its card record: the encrypted card info goes to the
 * inherited callPcGetCardInfoApi, and its result is returned as is.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.api.model.CardInfoResultV2;

import javax.inject.Inject;

public class TopUpCashSunMobileActivityManagerImpl extends AbstractActivityManagerImpl implements TopUpCashSunMobileActivityManager {

    @Inject
    public TopUpCashSunMobileActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public CardInfoResultV2 callGetSunMobileAcctIdAPI(String encryptedCardInfo) {
        return callPcGetCardInfoApi(encryptedCardInfo);
    }
}
