/*
 * Blocks an account: each call builds a new request from the card info, the master account id and
 * the current epoch milliseconds as a string, and returns its result without inspecting it.
 */
package com.dortenor.tapandgo.activity.manager.parentalcontrol;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.api.BlockAccountApiV2;
import com.dortenor.tapandgo.api.model.BlockAccountResultV2;

import javax.inject.Inject;

public class BlockSlaveActivityManagerImpl extends AbstractActivityManagerImpl implements BlockSlaveActivityManager {

    @Inject
    public BlockSlaveActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public BlockAccountResultV2 callBlockAccountApi(String encryptedCardInfo, String masterAccountId) {
        // Only the master account id is sent, with no child id.
        return new BlockAccountApiV2(encryptedCardInfo, masterAccountId, String.valueOf(System.currentTimeMillis())).callAPI(context);
    }
}
