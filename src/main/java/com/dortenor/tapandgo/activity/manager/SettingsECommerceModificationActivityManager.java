/*
 * Declares switching online e-commerce payments on or off for the card.
 */
package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.api.model.ECommerceResult;

public interface SettingsECommerceModificationActivityManager extends AbstractActivityManager {

    ECommerceResult updateECommerceStatus(String userIdentityType, String encryptedCardInfo, boolean isECommerceEnabled);
}
