/*
 * Contract for generating a one-time code for a phone number, then validating it through
 * OtpInterface.
 */
package com.dortenor.tapandgo.activity.manager.otp;

import com.dortenor.tapandgo.api.model.GenerateOtpResultV2;

public interface VerifyMrtOtpActivityManager extends OtpInterface {

    GenerateOtpResultV2 generateOtp(String userIdentityType, String serialNumber, String msisdn, String smsLanguage, String deviceId);
}
