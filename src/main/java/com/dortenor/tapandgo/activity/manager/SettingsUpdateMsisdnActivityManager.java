/*
 * Declares changing the registered mobile number, and listing and deleting linked bank accounts
 * from the same screen.
 */
package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.api.model.ChangeMsisdnResult;
import com.dortenor.tapandgo.api.model.GetBankAccountListResult;
import com.dortenor.tapandgo.api.model.NormalResult;

public interface SettingsUpdateMsisdnActivityManager extends AbstractActivityManager {

    ChangeMsisdnResult callChangeMsisdnAPI(String encryptedCardInfo, String msisdn);

    NormalResult deleteBankAccountAPI(String accountNum, String merchantId, String mappingId, String level);

    GetBankAccountListResult getBankAccountListAPI(String encryptedCardInfo, String type);
}
