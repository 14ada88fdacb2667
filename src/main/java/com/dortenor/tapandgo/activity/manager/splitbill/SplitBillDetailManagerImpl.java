/*
 * Reads a split bill's details with a GetSplitBillDetailsApiV2 request built from the card info,
 * the bill id and the msisdn.
 */
package com.dortenor.tapandgo.activity.manager.splitbill;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.api.GetSplitBillDetailsApiV2;
import com.dortenor.tapandgo.api.model.GetSplitBillDetailsResultV2;

import javax.inject.Inject;

public class SplitBillDetailManagerImpl extends AbstractActivityManagerImpl implements SplitBillDetailManager {

    @Inject
    public SplitBillDetailManagerImpl(Context context) {
        super(context);
    }

    @Override
    public GetSplitBillDetailsResultV2 callGetSplitBillDetailsApi(String encryptedCardInfo, String splitBillId, String msisdn) {
        // Each call reads the clock afresh and adds the millisecond value, as a string, after the
        // three arguments.
        return new GetSplitBillDetailsApiV2(encryptedCardInfo, splitBillId, msisdn, String.valueOf(System.currentTimeMillis())).callAPI(context);
    }
}
