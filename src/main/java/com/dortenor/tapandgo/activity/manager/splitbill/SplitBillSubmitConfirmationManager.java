package com.dortenor.tapandgo.activity.manager.splitbill;

import com.dortenor.tapandgo.api.model.SubmitSplitBillResultV2;

import java.util.List;

public interface SplitBillSubmitConfirmationManager {

    /**
     * debtorMsisdns and debtorAmounts are parallel lists, one entry a debtor.
     */
    SubmitSplitBillResultV2 callSubmitSplitBillApi(String encryptedCardInfo, String ownerMsisdn, String eventName,
            String eventTimestamp, String totalAmount, String ownerAmount, List<String> debtorMsisdns, List<String> debtorAmounts);
}
