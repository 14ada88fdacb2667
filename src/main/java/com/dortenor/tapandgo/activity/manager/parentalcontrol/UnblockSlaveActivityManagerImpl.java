/*
 * Unblocks a slave account by running an UnblockAccountApiV2 request on the injected Context and
 * returning its result unchanged.
 */
package com.dortenor.tapandgo.activity.manager.parentalcontrol;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.api.UnblockAccountApiV2;
import com.dortenor.tapandgo.api.model.UnblockAccountResultV2;

import javax.inject.Inject;

public class UnblockSlaveActivityManagerImpl extends AbstractActivityManagerImpl implements UnblockSlaveActivityManager {

    @Inject
    public UnblockSlaveActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public UnblockAccountResultV2 callUnblockAccountApi(String encryptedCardInfo, String masterAccountId) {
        // Card info and master account id keep their order, and the third argument is the
        // call-time millisecond clock as a decimal string.
        return new UnblockAccountApiV2(encryptedCardInfo, masterAccountId, String.valueOf(System.currentTimeMillis())).callAPI(context);
    }
}
