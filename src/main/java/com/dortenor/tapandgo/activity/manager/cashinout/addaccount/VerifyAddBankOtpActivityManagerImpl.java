package com.dortenor.tapandgo.activity.manager.cashinout.addaccount;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.api.AuthBankRegOtpApi;
import com.dortenor.tapandgo.api.model.NormalResult;

import javax.inject.Inject;

public class VerifyAddBankOtpActivityManagerImpl extends AbstractActivityManagerImpl implements VerifyAddBankOtpActivityManager {

    @Inject
    public VerifyAddBankOtpActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public NormalResult verifyBankOtpAPI(String accountNum, String merchantId, String card, String mappingId, String otp) {
        return new AuthBankRegOtpApi(accountNum, merchantId, card, mappingId, otp).callAPI(context);
    }
}
