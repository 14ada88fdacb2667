/*
 * Dagger module for AddBankAccountActivity that keeps the Context given at construction. It binds
 * AddBankAccountActivityManager to AddBankAccountActivityManagerImpl and returns the injected Impl
 * unchanged.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.cashinout.addaccount.AddBankAccountActivity;
import com.dortenor.tapandgo.activity.manager.cashinout.addaccount.AddBankAccountActivityManager;
import com.dortenor.tapandgo.activity.manager.cashinout.addaccount.AddBankAccountActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

/**
 * library = true lets this module's bindings go unused without an error.
 */
@Module(injects = AddBankAccountActivity.class, library = true)
public class AddBankAccountActivityModule {

    private Context context;

    public AddBankAccountActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    AddBankAccountActivityManager provideAddBankAccountActivityManager(AddBankAccountActivityManagerImpl manager) {
        return manager;
    }
}
