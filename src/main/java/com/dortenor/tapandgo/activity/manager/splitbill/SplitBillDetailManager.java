/*
 * Declares reading one split bill's details by its id for a given msisdn.
 */
package com.dortenor.tapandgo.activity.manager.splitbill;

import com.dortenor.tapandgo.api.model.GetSplitBillDetailsResultV2;

public interface SplitBillDetailManager {

    GetSplitBillDetailsResultV2 callGetSplitBillDetailsApi(String encryptedCardInfo, String splitBillId, String msisdn);
}
