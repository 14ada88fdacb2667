package com.dortenor.tapandgo.activity.manager.cashinout;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.api.DeleteBankAccountApi;
import com.dortenor.tapandgo.api.RegisterBankAccountApi;
import com.dortenor.tapandgo.api.model.NormalResult;
import com.dortenor.tapandgo.api.model.RegisterBankAccountResult;

import javax.inject.Inject;

public class UpdateDeviceKeyActivityManagerImpl extends AbstractActivityManagerImpl implements UpdateDeviceKeyActivityManager {

    @Inject
    public UpdateDeviceKeyActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public NormalResult deleteBankAccountAPI(String accountNum, String merchantId, String mappingId, String level) {
        return new DeleteBankAccountApi(accountNum, merchantId, mappingId, level).callAPI(context);
    }

    @Override
    public RegisterBankAccountResult registerBankAccountAPI(String merchantId, String card, String deviceKey, String accountNum,
            String accountNickName, String nid, String phone, String name, String sequenceNum) {
        return new RegisterBankAccountApi(merchantId, card, deviceKey, accountNum, accountNickName, nid, phone, name,
                sequenceNum).callAPI(context);
    }
}
