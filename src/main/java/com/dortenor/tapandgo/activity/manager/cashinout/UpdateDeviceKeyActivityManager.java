/*
 * Contract for the screen that replaces the device key: it can delete a linked bank account and
 * register one with a device key.
 */
package com.dortenor.tapandgo.activity.manager.cashinout;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManager;
import com.dortenor.tapandgo.api.model.NormalResult;
import com.dortenor.tapandgo.api.model.RegisterBankAccountResult;

public interface UpdateDeviceKeyActivityManager extends AbstractActivityManager {

    NormalResult deleteBankAccountAPI(String accountNum, String merchantId, String mappingId, String level);

    /**
     * Has the same signature as AddBankAccountActivityManager's method, so the add-account
     * implementation fulfils it.
     */
    RegisterBankAccountResult registerBankAccountAPI(String merchantId, String card, String deviceKey, String accountNum,
            String accountNickName, String nid, String phone, String name, String sequenceNum);
}
