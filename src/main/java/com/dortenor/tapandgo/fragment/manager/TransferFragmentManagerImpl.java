/*
 * Implements the split-bill list call by building a new GetSplitBillListApiV2 for each request and
 * running it with the inherited context.
 */
package com.dortenor.tapandgo.fragment.manager;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.api.GetSplitBillListApiV2;
import com.dortenor.tapandgo.api.model.GetSplitBillListResultV2;

import javax.inject.Inject;

public class TransferFragmentManagerImpl extends AbstractActivityManagerImpl implements TransferFragmentManager {

    @Inject
    public TransferFragmentManagerImpl(Context context) {
        super(context);
    }

    @Override
    public GetSplitBillListResultV2 callGetSplitBillListApi(String encryptedCardInfo, String msisdn, String rowPerPage, String lastKey) {
        // The four arguments go through unchanged, followed by System.currentTimeMillis() as a
        // decimal string.
        return new GetSplitBillListApiV2(encryptedCardInfo, msisdn, rowPerPage, lastKey, String.valueOf(System.currentTimeMillis())).callAPI(context);
    }
}
