/*
 * Dagger 1 module for BankManagementActivity that provides the Context given to its constructor
 * and binds BankManagementActivityManager to its Impl class.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.cashinout.BankManagementActivity;
import com.dortenor.tapandgo.activity.manager.cashinout.BankManagementActivityManager;
import com.dortenor.tapandgo.activity.manager.cashinout.BankManagementActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
		injects = {BankManagementActivity.class},
		library = true
)
public class BankManagmentActivityModule {

    private Context context;

    public BankManagmentActivityModule(Context context) {
        this.context = context;
    }

    @Provides Context provideContext()
    {
        return context;
    }

    // Returns the injected BankManagementActivityManagerImpl as is, so the interface and the Impl
    // resolve to the same kind of object.
    @Provides
    BankManagementActivityManager provideBankManagementActivityManager(BankManagementActivityManagerImpl manager) {
        return manager;
    }
}
