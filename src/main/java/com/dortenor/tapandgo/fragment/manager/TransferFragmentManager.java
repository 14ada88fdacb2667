/*
 * Declares the transfer page's calls: card info for encrypted card data, and one page of the
 * split-bill list chosen by rows per page and the last key.
 */
package com.dortenor.tapandgo.fragment.manager;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManager;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.api.model.GetSplitBillListResultV2;

public interface TransferFragmentManager extends AbstractActivityManager {

    CardInfoResultV2 cardInfoQuery(String encryptedCardInfo);

    GetSplitBillListResultV2 callGetSplitBillListApi(String encryptedCardInfo, String msisdn, String rowPerPage, String lastKey);
}
