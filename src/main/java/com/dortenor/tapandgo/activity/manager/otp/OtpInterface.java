package com.dortenor.tapandgo.activity.manager.otp;

import com.dortenor.tapandgo.api.model.RegisterOTPResult;

/**
 * What AbstractOtpActivity needs from its screen's manager: checking the one-time code sent by SMS.
 */
public interface OtpInterface {

    RegisterOTPResult validateOTP(String serialNumber, String otp, String deviceId);
}
