/*
 * Declares the card information query that the top-up method selection screen makes with encrypted
 * card info.
 */
package com.dortenor.tapandgo.activity.manager.topup;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManager;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;

public interface TopupMethodSelectActivityManager extends AbstractActivityManager {

    CardInfoResultV2 cardInfoQuery(String encryptedCardInfo);
}
