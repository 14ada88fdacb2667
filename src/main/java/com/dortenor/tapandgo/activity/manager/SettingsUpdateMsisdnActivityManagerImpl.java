package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.api.ChangeMsisdnAPI;
import com.dortenor.tapandgo.api.DeleteBankAccountApi;
import com.dortenor.tapandgo.api.GetBankAccountListApi;
import com.dortenor.tapandgo.api.model.ChangeMsisdnResult;
import com.dortenor.tapandgo.api.model.GetBankAccountListResult;
import com.dortenor.tapandgo.api.model.NormalResult;

import javax.inject.Inject;

public class SettingsUpdateMsisdnActivityManagerImpl extends AbstractActivityManagerImpl implements SettingsUpdateMsisdnActivityManager {

    @Inject
    public SettingsUpdateMsisdnActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public ChangeMsisdnResult callChangeMsisdnAPI(String encryptedCardInfo, String msisdn) {
        return new ChangeMsisdnAPI(encryptedCardInfo, msisdn).callAPI(context);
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
