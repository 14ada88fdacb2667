/*
 * Reads card info for the retail payment settings screen through the base class's shared card info
 * call, as the e-commerce and P2P screens do.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.api.model.CardInfoResultV2;

import javax.inject.Inject;

public class SettingsRetailPaymentActivityManagerImpl extends AbstractActivityManagerImpl implements SettingsRetailPaymentActivityManager {

    @Inject
    public SettingsRetailPaymentActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public CardInfoResultV2 getCardInfo(String rsaEncryptedCardInfo) {
        return callPcGetCardInfoApi(rsaEncryptedCardInfo);
    }
}
