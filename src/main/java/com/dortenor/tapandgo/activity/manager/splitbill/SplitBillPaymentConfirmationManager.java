package com.dortenor.tapandgo.activity.manager.splitbill;

import com.dortenor.tapandgo.api.model.SplitBillPayResultV2;

public interface SplitBillPaymentConfirmationManager {

    /**
     * Pays the sender's share of the bill to its owner (rcvMsisdn).
     */
    SplitBillPayResultV2 callSplitBillPayApi(String encryptedCardInfo, String senderMsisdn, String rcvMsisdn, String splitBillId,
            String amount);
}
