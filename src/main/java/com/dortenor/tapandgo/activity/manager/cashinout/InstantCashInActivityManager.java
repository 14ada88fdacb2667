/*
 * Serves instant cash-in from a linked bank account: reading the balance and the account list,
 * looking up a transaction id, and sending the cash-in request itself.
 */
package com.dortenor.tapandgo.activity.manager.cashinout;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManager;
import com.dortenor.tapandgo.api.model.CardBalanceResult;
import com.dortenor.tapandgo.api.model.GetBankAccountListResult;
import com.dortenor.tapandgo.api.model.GetTransIdResult;
import com.dortenor.tapandgo.api.model.NormalResult;

public interface InstantCashInActivityManager extends AbstractActivityManager {

    CardBalanceResult cardBalance(String userIdentityType, String encryptedCardInfo);

    GetBankAccountListResult getBankAccountListAPI(String encryptedCardInfo, String type);

    /**
     * A cash-in transaction id for the chosen bank account.
     */
    GetTransIdResult getTransIdApi(String encryptedCardInfo, String bankAccountName, String bic);

    /**
     * Unlike cash-out, no card serial number is taken; the account is named by merchant and
     * mapping id.
     */
    NormalResult requestCashInApi(String encryptedCardInfo, String merchantId, String mappingId, String amount, String transId,
            String cryotogram);
}
