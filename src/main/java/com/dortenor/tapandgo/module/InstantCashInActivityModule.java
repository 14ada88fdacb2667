/*
 * Supplies the bindings InstantCashInActivity needs. Context resolves to the instance passed in at
 * construction, and InstantCashInActivityManager resolves to the Impl the graph builds. library =
 * true allows bindings that no injection point uses.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.cashinout.InstantCashInActivity;
import com.dortenor.tapandgo.activity.manager.cashinout.InstantCashInActivityManager;
import com.dortenor.tapandgo.activity.manager.cashinout.InstantCashInActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = InstantCashInActivity.class,
        library = true
)
public class InstantCashInActivityModule {
    private Context context;

    public InstantCashInActivityModule(Context context){
        this.context = context;
    }

    @Provides
    Context provideContext(){
        return this.context;
    }

    /**
     * Exposes the injected Impl under its interface type, so consumers ask for the interface.
     */
    @Provides
    InstantCashInActivityManager provideInstantCashInActivityManager(InstantCashInActivityManagerImpl instantCashInActivityManager) {
        return instantCashInActivityManager;
    }
}
