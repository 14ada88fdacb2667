/*
 * Answers each history load by building a new HistoryAPI from the three arguments and running it
 * with the context inherited from AbstractActivityManagerImpl.
 */
package com.dortenor.tapandgo.fragment.manager;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.api.HistoryAPI;
import com.dortenor.tapandgo.api.model.HistoryResult;
import com.dortenor.tapandgo.api.model.TransactionHistoryReqParams;

import javax.inject.Inject;

public class HistoryFragmentManagerImpl extends AbstractActivityManagerImpl implements HistoryFragmentManager {

    @Inject
    public HistoryFragmentManagerImpl(Context context) {
        super(context);
    }

    @Override
    public HistoryResult loadHistoryResult(String userIdentityType, String encryptInfo, TransactionHistoryReqParams reqParams) {
        // Nothing is cached here; each call makes its own request object and returns what callAPI
        // gives.
        return new HistoryAPI(userIdentityType, encryptInfo, reqParams).callAPI(context);
    }
}
