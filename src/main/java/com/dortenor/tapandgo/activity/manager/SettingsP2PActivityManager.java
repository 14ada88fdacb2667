/*
 * Declares reading card info for the P2P settings screen.
 */
package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.api.model.CardInfoResultV2;

public interface SettingsP2PActivityManager extends AbstractActivityManager {

    CardInfoResultV2 getCardInfo(String rsaEncryptedCardInfo);
}
