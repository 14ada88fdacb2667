/*
 * Reads the card record and changes the login email for the identified user.
 */
package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.api.model.UpdateLoginEmailResultV2;

public interface UpdateLoginEmailActivityManager extends AbstractActivityManager {

    CardInfoResultV2 callCardInfoApi(String encryptedCardInfo);

    /**
     * The identity values come in as plain strings; the implementation encrypts them.
     */
    UpdateLoginEmailResultV2 callUpdateLoginEmailApi(String userIdentityType, String userId, String maskedPan, String email);
}
