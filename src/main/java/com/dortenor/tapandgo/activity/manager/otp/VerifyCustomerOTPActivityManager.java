/*
 * Contract for checking a customer by identity document, then validating the SMS code through
 * OtpInterface.
 */
package com.dortenor.tapandgo.activity.manager.otp;

import com.dortenor.tapandgo.api.model.VerifyCustomerResult;

public interface VerifyCustomerOTPActivityManager extends OtpInterface {

    VerifyCustomerResult verifyCustomer(String userIdentityType, String hkid, String deviceId, String smsLanguage, String sn);
}
