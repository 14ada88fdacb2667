/*
 * Dagger 1 module for CashInActivity that hands out the Context given at construction and binds
 * CashInActivityManager to CashInActivityManagerImpl.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.cashinout.CashInActivity;
import com.dortenor.tapandgo.activity.manager.cashinout.CashInActivityManager;
import com.dortenor.tapandgo.activity.manager.cashinout.CashInActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = {
                CashInActivity.class
        },
        library = true
)
public class CashInActivityModule {

    private Context context;

    public CashInActivityModule(Context context){
        // This value is shared by every injection made through this module instance.
        this.context = context;
    }

    @Provides
    Context provideContext(){return this.context;}

    @Provides
    CashInActivityManager provideCashInActivityManager(CashInActivityManagerImpl manager){
        return manager;
    }


}
