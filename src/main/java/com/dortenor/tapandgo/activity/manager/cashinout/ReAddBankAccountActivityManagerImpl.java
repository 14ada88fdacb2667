/*
 * Re-registration reuses the add-account manager unchanged: registerBankAccountAPI is inherited,
 * so both flows send the same request.
 */
package com.dortenor.tapandgo.activity.manager.cashinout;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.cashinout.addaccount.AddBankAccountActivityManagerImpl;

import javax.inject.Inject;

/**
 * An account is registered again as it is added.
 */
public class ReAddBankAccountActivityManagerImpl extends AddBankAccountActivityManagerImpl implements ReAddBankAccountActivityManager {

    /**
     * The injector supplies the Context, which goes straight to the base class.
     */
    @Inject
    public ReAddBankAccountActivityManagerImpl(Context context) {
        super(context);
    }
}
