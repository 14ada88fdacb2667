/*
 * Declares a card info lookup, plus a link request that ties a slave account to a master account
 * under an alias and an icon.
 */
package com.dortenor.tapandgo.activity.manager.parentalcontrol;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManager;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.api.model.LinkAccountResultV2;

public interface SlaveAccountSetupActivityManager extends AbstractActivityManager {

    CardInfoResultV2 callCardInfoApi(String rsaEncryptedCardInfo);

    LinkAccountResultV2 callLinkAccountApi(String encryptedCardInfo, String masterAccountId, String slaveAccountId, String alias, String icon);
}
