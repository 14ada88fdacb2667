/*
 * Declares the request that unblocks a slave account under its master account.
 */
package com.dortenor.tapandgo.activity.manager.parentalcontrol;

import com.dortenor.tapandgo.api.model.UnblockAccountResultV2;

public interface UnblockSlaveActivityManager {

    UnblockAccountResultV2 callUnblockAccountApi(String encryptedCardInfo, String masterAccountId);
}
