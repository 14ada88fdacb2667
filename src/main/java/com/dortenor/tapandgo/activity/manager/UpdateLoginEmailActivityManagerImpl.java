/*
 * Reads the card record through the inherited callPcGetCardInfoApi and changes the login email
 * through UpdateLoginEmailApiV2, running each with the manager's context.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.api.UpdateLoginEmailApiV2;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.api.model.UpdateLoginEmailResultV2;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import javax.inject.Inject;

public class UpdateLoginEmailActivityManagerImpl extends AbstractActivityManagerImpl implements UpdateLoginEmailActivityManager {

    @Inject
    public UpdateLoginEmailActivityManagerImpl(Context context) {
        super(context);
    }

    /**
     * Only delegates; the encrypted card info goes through unchanged.
     */
    @Override
    public CardInfoResultV2 callCardInfoApi(String encryptedCardInfo) {
        return callPcGetCardInfoApi(encryptedCardInfo);
    }

    @Override
    public UpdateLoginEmailResultV2 callUpdateLoginEmailApi(String userIdentityType, String userId, String maskedPan, String email) {
        // Identity type, user id and masked PAN go RSA-encrypted through one rsaEncryptData call,
        // while the email goes as given, with a millisecond timestamp taken for each call.
        return new UpdateLoginEmailApiV2(CommonUtilities.rsaEncryptData(userIdentityType, userId, maskedPan), email,
                String.valueOf(System.currentTimeMillis())).callAPI(context);
    }
}
