/*
 * Gets both bank management calls from its supertypes; CashInActivityManagerImpl and
 * CashOutSelectMethodActivityManagerImpl extend it to share them.
 */
package com.dortenor.tapandgo.activity.manager.cashinout;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;

import javax.inject.Inject;

public class BankManagementActivityManagerImpl extends AbstractActivityManagerImpl implements BankManagementActivityManager {

    @Inject
    public BankManagementActivityManagerImpl(Context context) {
        super(context);
    }
}
