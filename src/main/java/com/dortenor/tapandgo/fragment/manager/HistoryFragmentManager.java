/*
 * Declares the history page's one call, which loads a HistoryResult from the user identity type,
 * encrypted info and request parameters.
 */
package com.dortenor.tapandgo.fragment.manager;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManager;
import com.dortenor.tapandgo.api.model.HistoryResult;
import com.dortenor.tapandgo.api.model.TransactionHistoryReqParams;

public interface HistoryFragmentManager extends AbstractActivityManager {

    HistoryResult loadHistoryResult(String userIdentityType, String encryptInfo, TransactionHistoryReqParams reqParams);
}
