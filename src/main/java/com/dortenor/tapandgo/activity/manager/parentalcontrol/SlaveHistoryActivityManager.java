/*
 * Declares the transaction history lookup for a slave card, with the request shaped by
 * TransactionHistoryReqParams and made under a master account.
 */
package com.dortenor.tapandgo.activity.manager.parentalcontrol;

import com.dortenor.tapandgo.api.model.HistoryResult;
import com.dortenor.tapandgo.api.model.TransactionHistoryReqParams;

public interface SlaveHistoryActivityManager {

    HistoryResult loadHistoryResult(String userIdentityType, String encryptedCardInfo, TransactionHistoryReqParams reqParams, String masterAccountId);
}
