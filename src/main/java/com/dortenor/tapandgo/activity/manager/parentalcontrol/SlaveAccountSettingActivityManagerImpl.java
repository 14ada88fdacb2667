/*
 * Fetches a slave card's record through CardInfoApiV2, asked for under the master account and
 * stamped with the call time.
 */
package com.dortenor.tapandgo.activity.manager.parentalcontrol;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.api.CardInfoApiV2;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;

import javax.inject.Inject;

public class SlaveAccountSettingActivityManagerImpl extends AbstractActivityManagerImpl implements SlaveAccountSettingActivityManager {

    @Inject
    public SlaveAccountSettingActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public CardInfoResultV2 callCardInfoApi(String type, String rsaEncryptedCardInfo, String masterAccountId) {
        // CardInfoApiV2 takes masterAccountId first and the card info second, the reverse of this
        // method's order; the third argument is the millisecond clock as a string.
        return new CardInfoApiV2(masterAccountId, rsaEncryptedCardInfo, String.valueOf(System.currentTimeMillis())).callAPI(context);
    }
}
