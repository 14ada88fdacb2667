/*
 * Bill-payment calls for the prepare screen. Each method builds a new request from its arguments
 * plus the current epoch milliseconds as a decimal string, runs it with the base class's Context,
 * and returns the result unchanged. The three calls share no state, so the caller decides their
 * order, such as listing bills before paying one.
 */
package com.dortenor.tapandgo.activity.manager.mtbillpayment;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.api.CreateBillApiV2;
import com.dortenor.tapandgo.api.GetBillListAPIV2;
import com.dortenor.tapandgo.api.PayBillApiV2;
import com.dortenor.tapandgo.api.model.CreateBillResultV2;
import com.dortenor.tapandgo.api.model.GetBillListResultV2;
import com.dortenor.tapandgo.api.model.PayBillResultV2;

import javax.inject.Inject;

public class MtBillPaymentPrepareActivityManagerImpl extends AbstractActivityManagerImpl implements MtBillPaymentPrepareActivityManager {

    @Inject
    public MtBillPaymentPrepareActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public GetBillListResultV2 callGetBillListAPIV2(String encryptedCardInfo, String accountId) {
        // The time is read as each request is built, so two calls made a millisecond or more apart
        // carry different values.
        return new GetBillListAPIV2(encryptedCardInfo, accountId, String.valueOf(System.currentTimeMillis())).callAPI(context);
    }

    @Override
    public CreateBillResultV2 CreateBillApiV2(String encryptedCardInfo, String accountId, String billAccountNo, String billType,
            String description, String appId) {
        // description and appId pass through untouched; no defaults are filled in here.
        return new CreateBillApiV2(encryptedCardInfo, accountId, billAccountNo, billType, description, appId,
                String.valueOf(System.currentTimeMillis())).callAPI(context);
    }

    @Override
    public PayBillResultV2 callPayBillAPI(String encryptedCardInfo, String accountId, String billId, String amount, String currency) {
        return new PayBillApiV2(encryptedCardInfo, accountId, billId, amount, currency,
                String.valueOf(System.currentTimeMillis())).callAPI(context);
    }
}
