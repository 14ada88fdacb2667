/*
 * Declares two calls: a card record lookup, and a request that removes the link between a master
 * account and a slave account, each named by its id.
 */
package com.dortenor.tapandgo.activity.manager.parentalcontrol;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManager;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.api.model.UnlinkAccountResultV2;

public interface UnlinkSlaveActivityManager extends AbstractActivityManager {

    CardInfoResultV2 callCardInfoApi(String rsaEncryptedCardInfo);

    UnlinkAccountResultV2 callUnlinkAccountApi(String encryptedCardInfo, String masterAccountId, String slaveAccountId);
}
