/*
 * Declares the card-record lookup, with a flag for whether a one-time code is needed.
 */
package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.api.model.CheckCardRecordResultV2;

public interface CheckCardRecordActivityManager {

    CheckCardRecordResultV2 getCardRecord(String userIdentityType, String userId, String smsLanguage, String deviceId, boolean needOtp);
}
