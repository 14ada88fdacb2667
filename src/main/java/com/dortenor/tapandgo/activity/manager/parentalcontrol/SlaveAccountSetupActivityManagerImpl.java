/*
 * Implements the slave account setup calls. The card lookup reuses the inherited
 * callPcGetCardInfoApi helper. Linking builds a LinkAccountApiV2 request from its five arguments
 * plus a call-time timestamp and runs it on the injected Context.
 */
package com.dortenor.tapandgo.activity.manager.parentalcontrol;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.api.LinkAccountApiV2;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.api.model.LinkAccountResultV2;

import javax.inject.Inject;

public class SlaveAccountSetupActivityManagerImpl extends AbstractActivityManagerImpl implements SlaveAccountSetupActivityManager {

    @Inject
    public SlaveAccountSetupActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public CardInfoResultV2 callCardInfoApi(String rsaEncryptedCardInfo) {
        // This is the same inherited helper the show-QR and unlink managers use, so all three
        // behave alike.
        return callPcGetCardInfoApi(rsaEncryptedCardInfo);
    }

    @Override
    public LinkAccountResultV2 callLinkAccountApi(String encryptedCardInfo, String masterAccountId, String slaveAccountId, String alias, String icon) {
        // The arguments pass through in the order they arrive, with the millisecond timestamp
        // added last.
        return new LinkAccountApiV2(encryptedCardInfo, masterAccountId, slaveAccountId, alias, icon, String.valueOf(System.currentTimeMillis())).callAPI(context);
    }
}
