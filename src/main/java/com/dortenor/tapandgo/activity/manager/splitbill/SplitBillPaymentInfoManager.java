/*
 * Declares one lookup: a card record read from encrypted card info and returned as
 * CardInfoResultV2.
 */
package com.dortenor.tapandgo.activity.manager.splitbill;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManager;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;

public interface SplitBillPaymentInfoManager extends AbstractActivityManager {

    CardInfoResultV2 cardInfoQuery(String encryptedCardInfo);
}
