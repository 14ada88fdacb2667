package com.dortenor.tapandgo.activity.manager.cashinout;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.api.DeleteBankAccountApi;
import com.dortenor.tapandgo.api.GetBankAccountListApi;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.api.model.GetBankAccountListResult;
import com.dortenor.tapandgo.api.model.NormalResult;

import javax.inject.Inject;

public class CashInActivityManagerImpl extends AbstractActivityManagerImpl implements CashInActivityManager {

    @Inject
    public CashInActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public CardInfoResultV2 callGet711AcctIdAPI(String encryptedCardInfo) {
        return callPcGetCardInfoApi(encryptedCardInfo);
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
