/*
 * Declares reading card info for the e-commerce settings screen.
 */
package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.api.model.CardInfoResultV2;

public interface SettingsECommerceActivityManager extends AbstractActivityManager {

    CardInfoResultV2 callGetCardInfoAPI(String rsaEncryptedCardInfo);
}
