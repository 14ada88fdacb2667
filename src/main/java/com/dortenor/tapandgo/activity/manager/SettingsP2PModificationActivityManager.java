/*
 * Declares turning on or off the card's ability to receive P2P transfers.
 */
package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.api.model.P2PReceiverSettingResult;

public interface SettingsP2PModificationActivityManager extends AbstractActivityManager {

    P2PReceiverSettingResult updateP2PReceiver(String userIdentityType, String encryptedCardInfo, boolean isP2PReceiverEnabled);
}
