/*
 * Declares declining a split bill, named by its id, for a given msisdn.
 */
package com.dortenor.tapandgo.activity.manager.splitbill;

import com.dortenor.tapandgo.api.model.DeclineSplitBillResultV2;

public interface DeclineSplitBillActivityManager {

    DeclineSplitBillResultV2 callDeclineSplitBillApi(String encryptedCardInfo, String splitBillId, String msisdn);
}
