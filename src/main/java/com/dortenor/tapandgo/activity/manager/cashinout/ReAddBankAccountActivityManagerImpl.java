package com.dortenor.tapandgo.activity.manager.cashinout;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.cashinout.addaccount.AddBankAccountActivityManagerImpl;
import com.dortenor.tapandgo.api.AuthBankRegOtpApi;
import com.dortenor.tapandgo.api.model.NormalResult;

import javax.inject.Inject;

/**
 * An account is registered again as it is added.
 */
public class ReAddBankAccountActivityManagerImpl extends AddBankAccountActivityManagerImpl implements ReAddBankAccountActivityManager {

    @Inject
    public ReAddBankAccountActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public NormalResult verifyBankOtpAPI(String accountNum, String merchantId, String card, String mappingId, String otp) {
        return new AuthBankRegOtpApi(accountNum, merchantId, card, mappingId, otp).callAPI(context);
    }
}
