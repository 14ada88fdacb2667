package com.dortenor.tapandgo.activity.manager;

import android.content.Context;
import android.text.TextUtils;

import com.dortenor.tapandgo.api.ResetPinApiV2;
import com.dortenor.tapandgo.api.model.ResetPinResultV2;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.PINUtilities;

import javax.inject.Inject;

/**
 * Resets the plastic card's PIN with the PUK on the server. The PUK rules here are shared by the
 * SIM reset managers.
 */
public class PINResetForPlasticCardActivityManagerImpl extends AbstractActivityManagerImpl implements PINResetForPlasticCardActivityManager {

    /**
     * A PUK has 8 digits, as the sylatix PUK entry (ErrorActivity) takes.
     */
    private static final int PUK_LENGTH = 8;

    @Inject
    public PINResetForPlasticCardActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public boolean isPUKEmpty(String puk) {
        return TextUtils.isEmpty(puk);
    }

    @Override
    public boolean isPUKFormatValid(String puk) {
        return PINUtilities.validatePinFormat(puk);
    }

    @Override
    public boolean isPUKLengthValid(String puk) {
        return puk != null && puk.length() == PUK_LENGTH;
    }

    /**
     * The new PIN travels RSA-encrypted with the API key, as every PIN the server receives; the
     * PUK as typed.
     */
    @Override
    public ResetPinResultV2 resetPin(String encryptedCardInfo, String newPin, String puk) {
        String encryptedPin = CommonUtilities.rsaEncryptData(newPin);
        return new ResetPinApiV2(encryptedCardInfo, encryptedPin, puk, String.valueOf(System.currentTimeMillis())).callAPI(context);
    }
}
