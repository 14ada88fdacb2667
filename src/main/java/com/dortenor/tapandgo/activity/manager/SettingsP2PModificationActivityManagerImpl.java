/*
 * Turns P2P receiving on or off by mapping the boolean to P2PReceiverSettingAPI's own constants
 * and sending one request.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.api.P2PReceiverSettingAPI;
import com.dortenor.tapandgo.api.model.P2PReceiverSettingResult;

import javax.inject.Inject;

public class SettingsP2PModificationActivityManagerImpl extends AbstractActivityManagerImpl implements SettingsP2PModificationActivityManager {

    @Inject
    public SettingsP2PModificationActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public P2PReceiverSettingResult updateP2PReceiver(String userIdentityType, String encryptedCardInfo, boolean isP2PReceiverEnabled) {
        String p2pReceiver = isP2PReceiverEnabled ? P2PReceiverSettingAPI.P2PRECEIVER_ENABLED : P2PReceiverSettingAPI.P2PRECEIVER_DISABLED;
        // This constructor takes the setting code before the encrypted card info, so the order
        // must not be swapped.
        return new P2PReceiverSettingAPI(userIdentityType, p2pReceiver, encryptedCardInfo).callAPI(context);
    }
}
