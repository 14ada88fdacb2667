package com.dortenor.tapandgo.activity.manager.otp;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.activity.manager.CheckCardRecordActivityManagerImpl;
import com.dortenor.tapandgo.api.RegisterOTPAPI;
import com.dortenor.tapandgo.api.model.CheckCardRecordResultV2;
import com.dortenor.tapandgo.api.model.RegisterOTPResult;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import javax.inject.Inject;

public class VerifyLiteMrtOtpActivityManagerImpl extends AbstractActivityManagerImpl implements VerifyLiteMrtOtpActivityManager {

    @Inject
    public VerifyLiteMrtOtpActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public CheckCardRecordResultV2 getCardRecord(String userIdentityType, String userId, String smsLanguage, String deviceId, boolean needOtp) {
        return new CheckCardRecordActivityManagerImpl(context).getCardRecord(userIdentityType, userId, smsLanguage, deviceId, needOtp);
    }

    @Override
    public RegisterOTPResult validateOTP(String serialNumber, String otp, String deviceId) {
        return new RegisterOTPAPI(CommonUtilities.encryptData(serialNumber), otp, deviceId).callAPI(context);
    }
}
