package com.dortenor.tapandgo.activity.manager.otp;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.activity.manager.LiteInfoEntryIdActivityManagerImpl;
import com.dortenor.tapandgo.api.RegisterOTPAPI;
import com.dortenor.tapandgo.api.model.RegisterOTPResult;
import com.dortenor.tapandgo.api.model.VerifyCustomerResultV2;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import javax.inject.Inject;

public class VerifyIdDocActivityManagerImpl extends AbstractActivityManagerImpl implements VerifyIdDocActivityManager {

    @Inject
    public VerifyIdDocActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public VerifyCustomerResultV2 verifyCustomer(String userIdentityType, String serialNumber, String idDocNum, String idDocType,
            String deviceId, String smsLanguage, String attachedIdentifier) {
        return new LiteInfoEntryIdActivityManagerImpl(context).verifyCustomer(userIdentityType, serialNumber, idDocNum, idDocType,
                deviceId, smsLanguage, attachedIdentifier);
    }

    @Override
    public RegisterOTPResult validateOTP(String serialNumber, String otp, String deviceId) {
        return new RegisterOTPAPI(CommonUtilities.encryptData(serialNumber), otp, deviceId).callAPI(context);
    }
}
