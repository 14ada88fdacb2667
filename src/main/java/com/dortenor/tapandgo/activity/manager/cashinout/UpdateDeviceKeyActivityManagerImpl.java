package com.dortenor.tapandgo.activity.manager.cashinout;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.cashinout.addaccount.AddBankAccountActivityManagerImpl;

import javax.inject.Inject;

/**
 * The accounts are registered with the new device key as an account is added.
 */
public class UpdateDeviceKeyActivityManagerImpl extends AddBankAccountActivityManagerImpl implements UpdateDeviceKeyActivityManager {

    @Inject
    public UpdateDeviceKeyActivityManagerImpl(Context context) {
        super(context);
    }
}
