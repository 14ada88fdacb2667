/*
 * Contract for looking up a card record, with a needOtp flag, and validating the SMS code through
 * OtpInterface.
 */
package com.dortenor.tapandgo.activity.manager.otp;

import com.dortenor.tapandgo.api.model.CheckCardRecordResultV2;

public interface VerifyLiteMrtOtpActivityManager extends OtpInterface {

    CheckCardRecordResultV2 getCardRecord(String userIdentityType, String userId, String smsLanguage, String deviceId, boolean needOtp);
}
