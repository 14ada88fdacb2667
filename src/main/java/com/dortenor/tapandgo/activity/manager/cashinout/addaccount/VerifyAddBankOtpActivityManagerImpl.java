/*
 * Manager for the screen that confirms a new bank account with its one-time code; it adds nothing
 * but a constructor that passes the Context to the base class.
 */
package com.dortenor.tapandgo.activity.manager.cashinout.addaccount;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;

import javax.inject.Inject;

public class VerifyAddBankOtpActivityManagerImpl extends AbstractActivityManagerImpl implements VerifyAddBankOtpActivityManager {

    @Inject
    public VerifyAddBankOtpActivityManagerImpl(Context context) {
        super(context);
    }
}
