/*
 * Verifies a plastic card PIN on the server. The PIN is encrypted here, the card info arrives
 * already encrypted, and the request carries the current time in milliseconds.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.api.VerifyPinApiV2;
import com.dortenor.tapandgo.api.model.VerifyPinResultV2;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import javax.inject.Inject;

public class PINValidateForPlasticCardActivityManagerImpl extends AbstractActivityManagerImpl implements PINValidateForPlasticCardActivityManager {

    @Inject
    public PINValidateForPlasticCardActivityManagerImpl(Context context) {
        super(context);
    }

    /**
     * The PIN travels RSA-encrypted with the API key.
     */
    @Override
    public VerifyPinResultV2 verifyPin(String encryptedCardInfo, String pin) {
        String encryptedPin = CommonUtilities.rsaEncryptData(pin);
        // A new API object is built for each call and run with the base class's context; its
        // result is returned unchanged.
        return new VerifyPinApiV2(encryptedCardInfo, encryptedPin, String.valueOf(System.currentTimeMillis())).callAPI(context);
    }
}
