/*
 * Sends a split-bill reminder through a SendReminderApiV2 request and returns its result
 * unchanged.
 */
package com.dortenor.tapandgo.activity.manager.splitbill;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.api.SendReminderApiV2;
import com.dortenor.tapandgo.api.model.SendReminderResultV2;

import javax.inject.Inject;

public class SendReminderActivityManagerImpl extends AbstractActivityManagerImpl implements SendReminderActivityManager {

    @Inject
    public SendReminderActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public SendReminderResultV2 callSendReminderApi(String encryptedCardInfo, String splitBillId, String msisdn) {
        // Card info, bill id and msisdn pass through in order, followed by the call-time
        // millisecond string.
        return new SendReminderApiV2(encryptedCardInfo, splitBillId, msisdn, String.valueOf(System.currentTimeMillis())).callAPI(context);
    }
}
