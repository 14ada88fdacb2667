/*
 * Requests an OTP for a mobile number, and fetches the server's card information for an encrypted
 * card.
 */
package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.api.model.GenerateOtpResultV2;

public interface LiteInfoEntryTelephoneActivityManager {

    GenerateOtpResultV2 generateOtp(String userIdentityType, String serialNumber, String msisdn, String smsLanguage, String deviceId);

    CardInfoResultV2 callGettMsisdnApi(String encryptedCardInfo);
}
