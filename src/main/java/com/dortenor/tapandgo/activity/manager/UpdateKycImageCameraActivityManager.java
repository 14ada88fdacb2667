/*
 * Sends a new ID document image for the identified user's KYC record.
 */
package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.api.model.UpdateKycImageResultV2;

public interface UpdateKycImageCameraActivityManager {

    UpdateKycImageResultV2 callUpdateKycImageApi(String userIdentityType, String userId, String maskedPan, byte[] idDocImage);
}
