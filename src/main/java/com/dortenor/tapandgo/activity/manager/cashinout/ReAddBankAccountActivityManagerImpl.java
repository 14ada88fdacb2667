package com.dortenor.tapandgo.activity.manager.cashinout;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.api.AuthBankRegOtpApi;
import com.dortenor.tapandgo.api.RegisterBankAccountApi;
import com.dortenor.tapandgo.api.model.NormalResult;
import com.dortenor.tapandgo.api.model.RegisterBankAccountResult;

import javax.inject.Inject;

public class ReAddBankAccountActivityManagerImpl extends AbstractActivityManagerImpl implements ReAddBankAccountActivityManager {

    @Inject
    public ReAddBankAccountActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public RegisterBankAccountResult registerBankAccountAPI(String merchantId, String card, String deviceKey, String accountNum,
            String accountNickName, String nid, String phone, String name, String sequenceNum) {
        return new RegisterBankAccountApi(merchantId, card, deviceKey, accountNum, accountNickName, nid, phone, name,
                sequenceNum).callAPI(context);
    }

    @Override
    public NormalResult verifyBankOtpAPI(String accountNum, String merchantId, String card, String mappingId, String otp) {
        return new AuthBankRegOtpApi(accountNum, merchantId, card, mappingId, otp).callAPI(context);
    }
}
