/*
 * Declares sending a reminder about a split bill, named by its id, to a given msisdn.
 */
package com.dortenor.tapandgo.activity.manager.splitbill;

import com.dortenor.tapandgo.api.model.SendReminderResultV2;

public interface SendReminderActivityManager {

    SendReminderResultV2 callSendReminderApi(String encryptedCardInfo, String splitBillId, String msisdn);
}
