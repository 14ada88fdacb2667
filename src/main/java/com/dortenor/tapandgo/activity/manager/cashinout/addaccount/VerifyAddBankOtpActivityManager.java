package com.dortenor.tapandgo.activity.manager.cashinout.addaccount;

import com.dortenor.tapandgo.api.model.NormalResult;

public interface VerifyAddBankOtpActivityManager {

    /**
     * Confirms a registration with the one-time code the bank sent.
     */
    NormalResult verifyBankOtpAPI(String accountNum, String merchantId, String card, String mappingId, String otp);
}
