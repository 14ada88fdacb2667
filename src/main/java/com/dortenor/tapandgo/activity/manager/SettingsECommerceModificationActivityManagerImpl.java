/*
 * Switches e-commerce payments on or off through ECommerceAPI, sending the flag as "Y" or "N". In
 * this constructor the flag goes before the encrypted card info, unlike RetailPaymentSettingAPI,
 * so take care when copying calls between the two.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.api.ECommerceAPI;
import com.dortenor.tapandgo.api.model.ECommerceResult;

import javax.inject.Inject;

public class SettingsECommerceModificationActivityManagerImpl extends AbstractActivityManagerImpl implements SettingsECommerceModificationActivityManager {

    @Inject
    public SettingsECommerceModificationActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public ECommerceResult updateECommerceStatus(String userIdentityType, String encryptedCardInfo, boolean isECommerceEnabled) {
        return new ECommerceAPI(userIdentityType, isECommerceEnabled ? "Y" : "N", encryptedCardInfo).callAPI(context);
    }
}
