/*
 * Declares switching retail payments on or off for the card and returning the server's result.
 */
package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.api.model.RetailPaymentSettingResult;

public interface SettingsRetailPaymentModificationActivityManager extends AbstractActivityManager {

    RetailPaymentSettingResult updateRetailPaymentStatus(String userIdentityType, String encryptedCardInfo, boolean isRetailPaymentEnabled);
}
