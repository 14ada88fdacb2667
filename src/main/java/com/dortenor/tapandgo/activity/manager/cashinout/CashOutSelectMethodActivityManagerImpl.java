package com.dortenor.tapandgo.activity.manager.cashinout;

import android.content.Context;

import javax.inject.Inject;

/**
 * The cash-out method screen lists and clears the linked accounts as bank management does.
 */
public class CashOutSelectMethodActivityManagerImpl extends BankManagementActivityManagerImpl implements CashOutSelectMethodActivityManager {

    @Inject
    public CashOutSelectMethodActivityManagerImpl(Context context) {
        super(context);
    }
}
