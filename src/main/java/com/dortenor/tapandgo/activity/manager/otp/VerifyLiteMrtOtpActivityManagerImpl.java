package com.dortenor.tapandgo.activity.manager.otp;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.CheckCardRecordActivityManagerImpl;
import com.dortenor.tapandgo.api.RegisterOTPAPI;
import com.dortenor.tapandgo.api.model.RegisterOTPResult;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import javax.inject.Inject;

public class VerifyLiteMrtOtpActivityManagerImpl extends CheckCardRecordActivityManagerImpl implements VerifyLiteMrtOtpActivityManager {

    @Inject
    public VerifyLiteMrtOtpActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public RegisterOTPResult validateOTP(String serialNumber, String otp, String deviceId) {
        return new RegisterOTPAPI(CommonUtilities.encryptData(serialNumber), otp, deviceId).callAPI(context);
    }
}
