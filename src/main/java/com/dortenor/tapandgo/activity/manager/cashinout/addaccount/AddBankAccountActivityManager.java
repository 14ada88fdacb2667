package com.dortenor.tapandgo.activity.manager.cashinout.addaccount;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManager;
import com.dortenor.tapandgo.api.model.GetBankListResult;
import com.dortenor.tapandgo.api.model.RegisterBankAccountResult;

public interface AddBankAccountActivityManager extends AbstractActivityManager {

    GetBankListResult getBankListAPI();

    /**
     * Registers the account with the device's public key; the bank then sends a one-time code
     * that VerifyAddBankOtpActivity confirms.
     */
    RegisterBankAccountResult registerBankAccountAPI(String merchantId, String card, String deviceKey, String accountNum,
            String accountNickName, String nid, String phone, String name, String sequenceNum);
}
