package com.dortenor.tapandgo.activity.manager.otp;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.activity.manager.VerificationForPlasticCardActivityManagerImpl;
import com.dortenor.tapandgo.api.RegisterOTPAPI;
import com.dortenor.tapandgo.api.model.RegisterOTPResult;
import com.dortenor.tapandgo.api.model.VerifyCustomerResult;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import javax.inject.Inject;

public class VerifyCustomerOTPActivityManagerImpl extends AbstractActivityManagerImpl implements VerifyCustomerOTPActivityManager {

    @Inject
    public VerifyCustomerOTPActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public VerifyCustomerResult verifyCustomer(String userIdentityType, String hkid, String deviceId, String smsLanguage, String sn) {
        return VerificationForPlasticCardActivityManagerImpl.callVerifyCustomerApi(context, userIdentityType, hkid, deviceId,
                smsLanguage, null, sn);
    }

    @Override
    public RegisterOTPResult validateOTP(String serialNumber, String otp, String deviceId) {
        return new RegisterOTPAPI(CommonUtilities.encryptData(serialNumber), otp, deviceId).callAPI(context);
    }
}
