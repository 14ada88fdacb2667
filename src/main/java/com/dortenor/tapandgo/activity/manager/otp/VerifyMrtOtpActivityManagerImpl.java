package com.dortenor.tapandgo.activity.manager.otp;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.activity.manager.LiteInfoEntryTelephoneActivityManagerImpl;
import com.dortenor.tapandgo.api.RegisterOTPAPI;
import com.dortenor.tapandgo.api.model.GenerateOtpResultV2;
import com.dortenor.tapandgo.api.model.RegisterOTPResult;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import javax.inject.Inject;

public class VerifyMrtOtpActivityManagerImpl extends AbstractActivityManagerImpl implements VerifyMrtOtpActivityManager {

    @Inject
    public VerifyMrtOtpActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public GenerateOtpResultV2 generateOtp(String userIdentityType, String serialNumber, String msisdn, String smsLanguage, String deviceId) {
        return new LiteInfoEntryTelephoneActivityManagerImpl(context).generateOtp(userIdentityType, serialNumber, msisdn, smsLanguage, deviceId);
    }

    @Override
    public RegisterOTPResult validateOTP(String serialNumber, String otp, String deviceId) {
        return new RegisterOTPAPI(CommonUtilities.encryptData(serialNumber), otp, deviceId).callAPI(context);
    }
}
