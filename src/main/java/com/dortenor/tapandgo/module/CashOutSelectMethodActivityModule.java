/*
 * Dagger 1 module for CashOutSelectMethodActivity that gives the injected activity the Context
 * passed at construction and binds CashOutSelectMethodActivityManager to
 * CashOutSelectMethodActivityManagerImpl, so that the activity depends only on the interface.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.cashinout.CashOutSelectMethodActivity;
import com.dortenor.tapandgo.activity.manager.cashinout.CashOutSelectMethodActivityManager;
import com.dortenor.tapandgo.activity.manager.cashinout.CashOutSelectMethodActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = {
                CashOutSelectMethodActivity.class
        },
        library = true
)
public class CashOutSelectMethodActivityModule{
    private Context context;

    public CashOutSelectMethodActivityModule(Context context){
        // Whatever Context is passed in here, null included, is what provideContext hands to
        // injection sites.
        this.context = context;
    }

    @Provides
    Context provideContext() {return this.context;}

    @Provides
    CashOutSelectMethodActivityManager provideCashOutSelectMethodActivityManager(
            CashOutSelectMethodActivityManagerImpl manager){
        return manager;
    }

}
