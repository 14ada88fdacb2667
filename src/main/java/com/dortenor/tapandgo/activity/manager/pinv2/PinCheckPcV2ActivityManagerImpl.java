/*
 * Gets a PIN token for a card. The typed PIN is encrypted with CommonUtilities.rsaEncryptData,
 * then sent in a GetPinTokenApiV2 request together with the encrypted card info and a millisecond
 * timestamp.
 */
package com.dortenor.tapandgo.activity.manager.pinv2;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.api.GetPinTokenApiV2;
import com.dortenor.tapandgo.api.model.GetPinTokenResultV2;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import javax.inject.Inject;

public class PinCheckPcV2ActivityManagerImpl extends AbstractActivityManagerImpl implements PinCheckPcV2ActivityManager {

    @Inject
    public PinCheckPcV2ActivityManagerImpl(Context context) {
        super(context);
    }

    /**
     * GetPinTokenApiV2 takes the PIN already RSA-encrypted with the API key.
     */
    @Override
    public GetPinTokenResultV2 callGetPinTokenApiV2(String encryptedCardInfo, String pin) {
        // Only this ciphertext goes into the request; the plain pin string is passed nowhere else.
        String encryptedPin = CommonUtilities.rsaEncryptData(pin);
        return new GetPinTokenApiV2(encryptedCardInfo, encryptedPin, String.valueOf(System.currentTimeMillis())).callAPI(context);
    }
}
