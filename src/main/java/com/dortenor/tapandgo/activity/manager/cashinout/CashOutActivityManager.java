package com.dortenor.tapandgo.activity.manager.cashinout;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManager;
import com.dortenor.tapandgo.api.model.CardBalanceResult;
import com.dortenor.tapandgo.api.model.GetBankAccountListResult;
import com.dortenor.tapandgo.api.model.GetBankListResult;
import com.dortenor.tapandgo.api.model.GetTransIdResult;
import com.dortenor.tapandgo.api.model.NormalResult;

public interface CashOutActivityManager extends AbstractActivityManager {

    CardBalanceResult cardBalance(String userIdentityType, String encryptedCardInfo);

    GetBankAccountListResult getBankAccountListAPI(String encryptedCardInfo, String type);

    GetBankListResult getBankListAPI();

    /**
     * A cash-out transaction id for the chosen bank account.
     */
    GetTransIdResult getTransIdApi(String encryptedCardInfo, String bankAccountName, String bic);

    /**
     * Cash out to an account already registered on the server (its mapping id).
     */
    NormalResult requestCashOutApi(String encryptedCardInfo, String sn, String merchantId, String mappingId, String amount,
            String transId, String cryotogram, String purpose);

    /**
     * Cash out to a beneficiary account typed by the user, stored on the server when storeBankAcc
     * is "Y".
     */
    NormalResult requestCashOutForThirdAccApi(String encryptedCardInfo, String sn, String merchantId, String amount,
            String transId, String cryotogram, String purpose, String accountNum, String acctNickName, String storeBankAcc);
}
