/*
 * Sends the user's identity, contact details, PIN and ID document photo to the
 * activation-by-document-image API in one call, and returns its result.
 */
package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.api.model.ActivationByDocImageResultV2;

public interface LiteConfirmationActivityManager {

    ActivationByDocImageResultV2 callActivationByDocImageApiV2(String userIdentityType, String userId, String maskedPan,
            byte[] idDocImage, String nationality, String msisdn, String email, String pin, String deviceId,
            String regKey, Boolean optInPromotions, String msgLanguage);
}
