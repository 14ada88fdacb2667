/*
 * Deletes a split bill by running a DeleteSplitBillApiV2 request built from the card info, the
 * bill id and the msisdn.
 */
package com.dortenor.tapandgo.activity.manager.splitbill;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.api.DeleteSplitBillApiV2;
import com.dortenor.tapandgo.api.model.DeleteSplitBillResultV2;

import javax.inject.Inject;

public class DeleteSplitBillActivityManagerImpl extends AbstractActivityManagerImpl implements DeleteSplitBillActivityManager {

    @Inject
    public DeleteSplitBillActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public DeleteSplitBillResultV2 callDeleteSplitBillApi(String encryptedCardInfo, String splitBillId, String msisdn) {
        // The argument order is unchanged, and the current time in milliseconds, as a decimal
        // string, goes last.
        return new DeleteSplitBillApiV2(encryptedCardInfo, splitBillId, msisdn, String.valueOf(System.currentTimeMillis())).callAPI(context);
    }
}
