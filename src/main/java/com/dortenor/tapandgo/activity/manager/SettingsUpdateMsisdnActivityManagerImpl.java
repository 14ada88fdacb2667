/*
 * Sends a mobile number change request built from the encrypted card info and the new MSISDN, one
 * request per call. Its other interface methods come from its superclass.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.cashinout.BankManagementActivityManagerImpl;
import com.dortenor.tapandgo.api.ChangeMsisdnAPI;
import com.dortenor.tapandgo.api.model.ChangeMsisdnResult;

import javax.inject.Inject;

/**
 * The linked bank accounts are listed and cleared as bank management does.
 */
public class SettingsUpdateMsisdnActivityManagerImpl extends BankManagementActivityManagerImpl implements SettingsUpdateMsisdnActivityManager {

    @Inject
    public SettingsUpdateMsisdnActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public ChangeMsisdnResult callChangeMsisdnAPI(String encryptedCardInfo, String msisdn) {
        return new ChangeMsisdnAPI(encryptedCardInfo, msisdn).callAPI(context);
    }
}
