package com.dortenor.tapandgo.activity.manager.pinv2;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManager;
import com.dortenor.tapandgo.api.model.GetPinTokenResultV2;

public interface PinCheckPcV2ActivityManager extends AbstractActivityManager {

    /**
     * Verifies the plastic card's PIN on the server and gets a PIN token for it.
     */
    GetPinTokenResultV2 callGetPinTokenApiV2(String encryptedCardInfo, String pin);
}
