/*
 * Sends the bank-account registration: the nine arguments go unchanged into a fresh
 * RegisterBankAccountApi, and its result is returned. ReAddBankAccountActivityManagerImpl and
 * UpdateDeviceKeyActivityManagerImpl extend this class to reuse it.
 */
package com.dortenor.tapandgo.activity.manager.cashinout.addaccount;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.api.RegisterBankAccountApi;
import com.dortenor.tapandgo.api.model.RegisterBankAccountResult;

import javax.inject.Inject;

public class AddBankAccountActivityManagerImpl extends AbstractActivityManagerImpl implements AddBankAccountActivityManager {

    @Inject
    public AddBankAccountActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public RegisterBankAccountResult registerBankAccountAPI(String merchantId, String card, String deviceKey, String accountNum,
            String accountNickName, String nid, String phone, String name, String sequenceNum) {
        // A new request object is made on every call, so no state is kept between registrations,
        // and the result is returned without checks.
        return new RegisterBankAccountApi(merchantId, card, deviceKey, accountNum, accountNickName, nid, phone, name,
                sequenceNum).callAPI(context);
    }
}
