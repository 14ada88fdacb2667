/*
 * Runs the instant cash-in requests. getTransIdApi uses GetTransIdApi, a different class from the
 * GetCashOutTransIdApi of cash-out, and requestCashInApi uses RequestCashInApi. Each builds a new
 * API object and runs it with the manager's context.
 */
package com.dortenor.tapandgo.activity.manager.cashinout;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.api.GetTransIdApi;
import com.dortenor.tapandgo.api.RequestCashInApi;
import com.dortenor.tapandgo.api.model.GetTransIdResult;
import com.dortenor.tapandgo.api.model.NormalResult;

import javax.inject.Inject;

public class InstantCashInActivityManagerImpl extends AbstractActivityManagerImpl implements InstantCashInActivityManager {

    @Inject
    public InstantCashInActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public GetTransIdResult getTransIdApi(String encryptedCardInfo, String bankAccountName, String bic) {
        // The account name and bic are passed on unchanged.
        return new GetTransIdApi(encryptedCardInfo, bankAccountName, bic).callAPI(context);
    }

    @Override
    public NormalResult requestCashInApi(String encryptedCardInfo, String merchantId, String mappingId, String amount, String transId,
            String cryotogram) {
        // The transaction id and cryotogram are forwarded as received; this class neither creates
        // nor checks them.
        return new RequestCashInApi(encryptedCardInfo, merchantId, mappingId, amount, transId, cryotogram).callAPI(context);
    }
}
