/*
 * Contract for changing the phone number in settings: send the new number, then confirm with the
 * one-time code.
 */
package com.dortenor.tapandgo.activity.manager.otp;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManager;
import com.dortenor.tapandgo.api.model.ChangeMsisdnResult;
import com.dortenor.tapandgo.api.model.ConfirmMsisdnResult;

public interface SettingsUpdateMsisdnOTPActivityManager extends AbstractActivityManager {

    ChangeMsisdnResult resendMsisdn(String encryptedCardInfo, String msisdn);

    ConfirmMsisdnResult confirmMsisdn(String encryptedCardInfo, String otp);
}
