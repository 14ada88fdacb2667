/*
 * Declares activation by identity document: card identity, document type and number, contact
 * details, optional PIN, device id, registration key, promotion opt-in and message language.
 */
package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.api.model.ActivationByDocNumResultV2;

public interface LiteActivationWithIdActivityManager {

    ActivationByDocNumResultV2 callActivationByDocNumApiV2(String userIdentityType, String userId, String maskedPan,
            String idDocType, String idDocNum, String msisdn, String email, String pin, String deviceId,
            String regKey, Boolean optInPromotions, String msgLanguage);
}
