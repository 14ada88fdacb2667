/*
 * Loads a slave card's transaction history by handing all four arguments to a HistoryAPI request
 * and returning its result.
 */
package com.dortenor.tapandgo.activity.manager.parentalcontrol;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.api.HistoryAPI;
import com.dortenor.tapandgo.api.model.HistoryResult;
import com.dortenor.tapandgo.api.model.TransactionHistoryReqParams;

import javax.inject.Inject;

public class SlaveHistoryActivityManagerImpl extends AbstractActivityManagerImpl implements SlaveHistoryActivityManager {

    @Inject
    public SlaveHistoryActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public HistoryResult loadHistoryResult(String userIdentityType, String encryptedCardInfo, TransactionHistoryReqParams reqParams, String masterAccountId) {
        // HistoryAPI takes masterAccountId last, as this method does, and gets no timestamp
        // argument, unlike the V2 requests in this package.
        return new HistoryAPI(userIdentityType, encryptedCardInfo, reqParams, masterAccountId).callAPI(context);
    }
}
