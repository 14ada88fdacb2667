/*
 * Attaches a plastic card to a virtual card, each named by identity type, id and masked PAN.
 */
package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.api.model.AttachCardResultV2;

public interface AttachPcToVcActivityManager {

    AttachCardResultV2 callAttachCardApi(String userIdentityType, String userId, String maskedPan,
            String attachUserIdentityType, String attachUserId, String attachMaskedPan, String pin);
}
