/*
 * Declines a split bill with a DeclineSplitBillApiV2 request built from the card info, the bill id
 * and the msisdn.
 */
package com.dortenor.tapandgo.activity.manager.splitbill;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.api.DeclineSplitBillApiV2;
import com.dortenor.tapandgo.api.model.DeclineSplitBillResultV2;

import javax.inject.Inject;

public class DeclineSplitBillActivityManagerImpl extends AbstractActivityManagerImpl implements DeclineSplitBillActivityManager {

    @Inject
    public DeclineSplitBillActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public DeclineSplitBillResultV2 callDeclineSplitBillApi(String encryptedCardInfo, String splitBillId, String msisdn) {
        // The arguments keep their order, and the millisecond timestamp is read when the call is
        // made and added last.
        return new DeclineSplitBillApiV2(encryptedCardInfo, splitBillId, msisdn, String.valueOf(System.currentTimeMillis())).callAPI(context);
    }
}
