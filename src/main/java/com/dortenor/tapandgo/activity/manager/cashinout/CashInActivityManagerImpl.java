package com.dortenor.tapandgo.activity.manager.cashinout;

import android.content.Context;

import com.dortenor.tapandgo.api.model.CardInfoResultV2;

import javax.inject.Inject;

/**
 * The cash-in screen lists and clears the linked accounts as bank management does.
 */
public class CashInActivityManagerImpl extends BankManagementActivityManagerImpl implements CashInActivityManager {

    @Inject
    public CashInActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public CardInfoResultV2 callGet711AcctIdAPI(String encryptedCardInfo) {
        return callPcGetCardInfoApi(encryptedCardInfo);
    }
}
