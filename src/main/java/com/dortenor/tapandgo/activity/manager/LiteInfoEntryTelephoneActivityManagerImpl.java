/*
 * Both calls go to the server with the context held by the base class. The OTP request builds its
 * own API object with an encrypted identity and a millisecond timestamp, while the card lookup
 * reuses the base class's card-information call.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.api.GenerateOtpApiV2;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.api.model.GenerateOtpResultV2;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import javax.inject.Inject;

public class LiteInfoEntryTelephoneActivityManagerImpl extends AbstractActivityManagerImpl implements LiteInfoEntryTelephoneActivityManager {

    @Inject
    public LiteInfoEntryTelephoneActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public GenerateOtpResultV2 generateOtp(String userIdentityType, String serialNumber, String msisdn, String smsLanguage, String deviceId) {
        // Only an exact LOCALE_ZH value gives Chinese SMS; null or any other value gives English.
        String language = CommonUtilities.LOCALE_ZH.equals(smsLanguage)
                ? GenerateOtpApiV2.SMS_LANGUAGE_CHINESE : GenerateOtpApiV2.SMS_LANGUAGE_ENGLISH;
        return new GenerateOtpApiV2(CommonUtilities.rsaEncryptData(userIdentityType, serialNumber), msisdn, language,
                deviceId, String.valueOf(System.currentTimeMillis())).callAPI(context);
    }

    @Override
    public CardInfoResultV2 callGettMsisdnApi(String encryptedCardInfo) {
        // The encrypted card string is handed on unchanged, and the base class's result is
        // returned as is.
        return callPcGetCardInfoApi(encryptedCardInfo);
    }
}
