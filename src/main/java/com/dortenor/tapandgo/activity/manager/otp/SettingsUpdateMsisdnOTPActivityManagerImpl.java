/*
 * Phone-number change calls: resendMsisdn sends the card info and number, and confirmMsisdn sends
 * the card info and the code. Neither adds a time value, unlike the V2 managers, and both return
 * the server result unchanged.
 */
package com.dortenor.tapandgo.activity.manager.otp;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.api.ChangeMsisdnAPI;
import com.dortenor.tapandgo.api.ConfirmMsisdnAPI;
import com.dortenor.tapandgo.api.model.ChangeMsisdnResult;
import com.dortenor.tapandgo.api.model.ConfirmMsisdnResult;

import javax.inject.Inject;

public class SettingsUpdateMsisdnOTPActivityManagerImpl extends AbstractActivityManagerImpl implements SettingsUpdateMsisdnOTPActivityManager {

    @Inject
    public SettingsUpdateMsisdnOTPActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public ChangeMsisdnResult resendMsisdn(String encryptedCardInfo, String msisdn) {
        // Each call builds a new request, so calling again sends the number again.
        return new ChangeMsisdnAPI(encryptedCardInfo, msisdn).callAPI(context);
    }

    @Override
    public ConfirmMsisdnResult confirmMsisdn(String encryptedCardInfo, String otp) {
        return new ConfirmMsisdnAPI(encryptedCardInfo, otp).callAPI(context);
    }
}
