/*
 * Lists the card's bank accounts of a given type and deletes a linked account.
 */
package com.dortenor.tapandgo.activity.manager.cashinout;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManager;
import com.dortenor.tapandgo.api.model.GetBankAccountListResult;
import com.dortenor.tapandgo.api.model.NormalResult;

public interface BankManagementActivityManager extends AbstractActivityManager {

    /**
     * Names the account by number, merchant, mapping id and level rather than by card info.
     */
    NormalResult deleteBankAccountAPI(String accountNum, String merchantId, String mappingId, String level);

    GetBankAccountListResult getBankAccountListAPI(String encryptedCardInfo, String type);
}
