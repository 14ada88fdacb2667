/*
 * Contract for the screen that registers a bank account again: send the registration, then confirm
 * it with the one-time code.
 */
package com.dortenor.tapandgo.activity.manager.cashinout;

import com.dortenor.tapandgo.api.model.NormalResult;
import com.dortenor.tapandgo.api.model.RegisterBankAccountResult;

public interface ReAddBankAccountActivityManager {

    /**
     * Called first, because the code that verifyBankOtpAPI checks follows this registration.
     */
    RegisterBankAccountResult registerBankAccountAPI(String merchantId, String card, String deviceKey, String accountNum,
            String accountNickName, String nid, String phone, String name, String sequenceNum);

    /**
     * Confirms a registration with the one-time code the bank sent.
     */
    NormalResult verifyBankOtpAPI(String accountNum, String merchantId, String card, String mappingId, String otp);
}
