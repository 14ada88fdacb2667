/*
 * Contract for blocking an account, sent with the card info and master account id.
 */
package com.dortenor.tapandgo.activity.manager.parentalcontrol;

import com.dortenor.tapandgo.api.model.BlockAccountResultV2;

public interface BlockSlaveActivityManager {

    BlockAccountResultV2 callBlockAccountApi(String encryptedCardInfo, String masterAccountId);
}
