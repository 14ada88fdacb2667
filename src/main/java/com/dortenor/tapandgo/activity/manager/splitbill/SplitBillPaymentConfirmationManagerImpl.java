/*
 * Pays a share of a split bill. A SplitBillPayApiV2 request is built from the sender and receiver
 * msisdns, the bill id and the amount, then run on the injected Context.
 */
package com.dortenor.tapandgo.activity.manager.splitbill;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.api.SplitBillPayApiV2;
import com.dortenor.tapandgo.api.model.SplitBillPayResultV2;

import javax.inject.Inject;

public class SplitBillPaymentConfirmationManagerImpl extends AbstractActivityManagerImpl implements SplitBillPaymentConfirmationManager {

    @Inject
    public SplitBillPaymentConfirmationManagerImpl(Context context) {
        super(context);
    }

    @Override
    public SplitBillPayResultV2 callSplitBillPayApi(String encryptedCardInfo, String senderMsisdn, String rcvMsisdn, String splitBillId,
            String amount) {
        // amount goes through as the caller's string, unparsed, and the timestamp is added last.
        return new SplitBillPayApiV2(encryptedCardInfo, senderMsisdn, rcvMsisdn, splitBillId, amount,
                String.valueOf(System.currentTimeMillis())).callAPI(context);
    }
}
