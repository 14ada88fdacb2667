package com.dortenor.tapandgo.activity.manager.cashinout;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.api.DeleteBankAccountApi;
import com.dortenor.tapandgo.api.GetBankAccountListApi;
import com.dortenor.tapandgo.api.model.GetBankAccountListResult;
import com.dortenor.tapandgo.api.model.NormalResult;

import javax.inject.Inject;

public class BankManagementActivityManagerImpl extends AbstractActivityManagerImpl implements BankManagementActivityManager {

    @Inject
    public BankManagementActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public NormalResult deleteBankAccountAPI(String accountNum, String merchantId, String mappingId, String level) {
        return new DeleteBankAccountApi(accountNum, merchantId, mappingId, level).callAPI(context);
    }

    @Override
    public GetBankAccountListResult getBankAccountListAPI(String encryptedCardInfo, String type) {
        return new GetBankAccountListApi(encryptedCardInfo, type).callAPI(context);
    }
}
