/*
 * Reads card info for the e-commerce settings screen by delegating to the shared base call, so it
 * returns what the P2P and retail screens get.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.api.model.CardInfoResultV2;

import javax.inject.Inject;

public class SettingsECommerceActivityManagerImpl extends AbstractActivityManagerImpl implements SettingsECommerceActivityManager {

    @Inject
    public SettingsECommerceActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public CardInfoResultV2 callGetCardInfoAPI(String rsaEncryptedCardInfo) {
        return callPcGetCardInfoApi(rsaEncryptedCardInfo);
    }
}
