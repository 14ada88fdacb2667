/*
 * Runs the cash-out requests. getTransIdApi gets a transaction id through GetCashOutTransIdApi.
 * The two request methods both build a RequestCashOutApi but differ in target account. A
 * registered account is named by mapping id, with type "0" and storage "N", and goes through
 * callAPI. A typed account number uses type "1" and the caller's storage flag, and goes through
 * callAPIForThirdAccount. cardBalance, getBankAccountListAPI and getBankListAPI come from the
 * supertypes.
 */
package com.dortenor.tapandgo.activity.manager.cashinout;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.api.GetCashOutTransIdApi;
import com.dortenor.tapandgo.api.RequestCashOutApi;
import com.dortenor.tapandgo.api.model.GetTransIdResult;
import com.dortenor.tapandgo.api.model.NormalResult;

import javax.inject.Inject;

public class CashOutActivityManagerImpl extends AbstractActivityManagerImpl implements CashOutActivityManager {

    /**
     * cashOutType: to an account the server knows by its mapping id, or to a typed account number.
     */
    private static final String CASH_OUT_TYPE_REGISTERED_ACCOUNT = "0";
    /**
     * Used only by requestCashOutForThirdAccApi, just as the registered type is used only by
     * requestCashOutApi.
     */
    private static final String CASH_OUT_TYPE_NEW_ACCOUNT = "1";

    /**
     * A registered account is already stored on the server.
     */
    private static final String STORE_BANK_ACC_NO = "N";

    @Inject
    public CashOutActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public GetTransIdResult getTransIdApi(String encryptedCardInfo, String bankAccountName, String bic) {
        return new GetCashOutTransIdApi(encryptedCardInfo, bankAccountName, bic).callAPI(context);
    }

    @Override
    public NormalResult requestCashOutApi(String encryptedCardInfo, String sn, String merchantId, String mappingId, String amount,
            String transId, String cryotogram, String purpose) {
        // The constructor takes purpose before the type and storage flags and the cryptogram last,
        // unlike this method's parameter order, so a misplaced argument would pass the wrong
        // string without any compile error.
        return new RequestCashOutApi(encryptedCardInfo, sn, merchantId, mappingId, amount, transId, purpose,
                CASH_OUT_TYPE_REGISTERED_ACCOUNT, STORE_BANK_ACC_NO, cryotogram).callAPI(context);
    }

    @Override
    public NormalResult requestCashOutForThirdAccApi(String encryptedCardInfo, String sn, String merchantId, String amount,
            String transId, String cryotogram, String purpose, String accountNum, String acctNickName, String storeBankAcc) {
        // storeBankAcc goes through as given, so only this path can ask for the new account to be
        // kept, and it runs callAPIForThirdAccount rather than callAPI.
        return new RequestCashOutApi(encryptedCardInfo, sn, merchantId, amount, transId, purpose, accountNum, acctNickName,
                CASH_OUT_TYPE_NEW_ACCOUNT, storeBankAcc, cryotogram).callAPIForThirdAccount(context);
    }
}
