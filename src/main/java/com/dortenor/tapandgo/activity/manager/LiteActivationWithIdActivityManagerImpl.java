/*
 * Turns the screen's plain values into request form: encrypts the card identity and PIN, maps the
 * opt-in and language to the API's constants, then sends with the current timestamp.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.api.ActivationByDocNumApiV2;
import com.dortenor.tapandgo.api.model.ActivationByDocNumResultV2;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import javax.inject.Inject;

public class LiteActivationWithIdActivityManagerImpl extends AbstractActivityManagerImpl implements LiteActivationWithIdActivityManager {

    @Inject
    public LiteActivationWithIdActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public ActivationByDocNumResultV2 callActivationByDocNumApiV2(String userIdentityType, String userId, String maskedPan,
            String idDocType, String idDocNum, String msisdn, String email, String pin, String deviceId,
            String regKey, Boolean optInPromotions, String msgLanguage) {
        // Three states: null sends null, true sends OPT_IN_YES and false sends OPT_IN_NO; the null
        // check comes first because unboxing a null Boolean would throw.
        String optIn = optInPromotions == null ? null
                : (optInPromotions ? ActivationByDocNumApiV2.OPT_IN_YES : ActivationByDocNumApiV2.OPT_IN_NO);
        // Only the exact LOCALE_ZH value picks Chinese; null or any other value gets English.
        String language = CommonUtilities.LOCALE_ZH.equals(msgLanguage)
                ? ActivationByDocNumApiV2.SMS_LANGUAGE_CHINESE : ActivationByDocNumApiV2.SMS_LANGUAGE_ENGLISH;
        String encryptedPin = pin == null ? null : CommonUtilities.rsaEncryptData(pin);
        // The fourth argument is null, and the document type and number are passed here as given.
        return new ActivationByDocNumApiV2(CommonUtilities.rsaEncryptData(userIdentityType, userId, maskedPan),
                idDocType, idDocNum, null, msisdn, email, encryptedPin, deviceId, regKey, optIn, language,
                String.valueOf(System.currentTimeMillis())).callAPI(context);
    }
}
