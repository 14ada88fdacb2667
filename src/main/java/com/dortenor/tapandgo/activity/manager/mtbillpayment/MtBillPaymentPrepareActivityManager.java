/*
 * Contract for preparing a bill payment: list the account's bills, create one, and pay one by its
 * bill id.
 */
package com.dortenor.tapandgo.activity.manager.mtbillpayment;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManager;
import com.dortenor.tapandgo.api.model.CreateBillResultV2;
import com.dortenor.tapandgo.api.model.GetBillListResultV2;
import com.dortenor.tapandgo.api.model.PayBillResultV2;

public interface MtBillPaymentPrepareActivityManager extends AbstractActivityManager {

    GetBillListResultV2 callGetBillListAPIV2(String encryptedCardInfo, String accountId);

    CreateBillResultV2 CreateBillApiV2(String encryptedCardInfo, String accountId, String billAccountNo, String billType,
            String description, String appId);

    /**
     * amount and currency are strings passed on as given, so their formatting is up to the caller.
     */
    PayBillResultV2 callPayBillAPI(String encryptedCardInfo, String accountId, String billId, String amount, String currency);
}
