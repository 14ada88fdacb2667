/*
 * Sends a plastic card PIN change to the server. Both PINs are encrypted here, the card info
 * arrives already encrypted, and the request carries the current time in milliseconds.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.api.UpdatePinApiV2;
import com.dortenor.tapandgo.api.model.UpdatePinResultV2;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import javax.inject.Inject;

public class PINChangeForPlasticCardActivityManagerImpl extends AbstractActivityManagerImpl implements PINChangeForPlasticCardActivityManager {

    @Inject
    public PINChangeForPlasticCardActivityManagerImpl(Context context) {
        super(context);
    }

    /**
     * Both PINs travel RSA-encrypted with the API key.
     */
    @Override
    public UpdatePinResultV2 changePin(String encryptedCardInfo, String oldPin, String newPin) {
        // The old and new PINs are encrypted separately, one request field each.
        return new UpdatePinApiV2(encryptedCardInfo, CommonUtilities.rsaEncryptData(oldPin), CommonUtilities.rsaEncryptData(newPin),
                String.valueOf(System.currentTimeMillis())).callAPI(context);
    }
}
