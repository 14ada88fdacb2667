/*
 * Declares deleting a split bill, named by its id, on behalf of a given msisdn.
 */
package com.dortenor.tapandgo.activity.manager.splitbill;

import com.dortenor.tapandgo.api.model.DeleteSplitBillResultV2;

public interface DeleteSplitBillActivityManager {

    DeleteSplitBillResultV2 callDeleteSplitBillApi(String encryptedCardInfo, String splitBillId, String msisdn);
}
