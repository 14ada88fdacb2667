/*
 * Implements unlinking. The card lookup reuses the inherited callPcGetCardInfoApi helper. The
 * unlink builds an UnlinkAccountApiV2 request from the card info, the two account ids and a
 * timestamp.
 */
package com.dortenor.tapandgo.activity.manager.parentalcontrol;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.api.UnlinkAccountApiV2;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.api.model.UnlinkAccountResultV2;

import javax.inject.Inject;

public class UnlinkSlaveActivityManagerImpl extends AbstractActivityManagerImpl implements UnlinkSlaveActivityManager {

    @Inject
    public UnlinkSlaveActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public CardInfoResultV2 callCardInfoApi(String rsaEncryptedCardInfo) {
        return callPcGetCardInfoApi(rsaEncryptedCardInfo);
    }

    @Override
    public UnlinkAccountResultV2 callUnlinkAccountApi(String encryptedCardInfo, String masterAccountId, String slaveAccountId) {
        // The argument order is kept, and the current millisecond time, as a decimal string, is
        // added as the fourth argument.
        return new UnlinkAccountApiV2(encryptedCardInfo, masterAccountId, slaveAccountId, String.valueOf(System.currentTimeMillis())).callAPI(context);
    }
}
