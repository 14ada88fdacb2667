/*
 * Switches retail payments on or off through RetailPaymentSettingAPI, sending "Y" or "N". Here the
 * encrypted card info comes before the flag, the reverse of ECommerceAPI's constructor, so the
 * order matters when editing either call.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.api.RetailPaymentSettingAPI;
import com.dortenor.tapandgo.api.model.RetailPaymentSettingResult;

import javax.inject.Inject;

public class SettingsRetailPaymentModificationActivityManagerImpl extends AbstractActivityManagerImpl implements SettingsRetailPaymentModificationActivityManager {

    @Inject
    public SettingsRetailPaymentModificationActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public RetailPaymentSettingResult updateRetailPaymentStatus(String userIdentityType, String encryptedCardInfo, boolean isRetailPaymentEnabled) {
        return new RetailPaymentSettingAPI(userIdentityType, encryptedCardInfo, isRetailPaymentEnabled ? "Y" : "N").callAPI(context);
    }
}
