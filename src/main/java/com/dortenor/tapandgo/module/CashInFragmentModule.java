/*
 * Dagger 1 module for CashInFragment that returns the Context passed to its constructor and
 * exposes TopUpFragmentManagerImpl as TopUpFragmentManager.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.fragment.CashInFragment;
import com.dortenor.tapandgo.fragment.manager.TopUpFragmentManager;
import com.dortenor.tapandgo.fragment.manager.TopUpFragmentManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = {
                CashInFragment.class
        },
        library = true
)
public class CashInFragmentModule {
    private Context context;

    public CashInFragmentModule(Context context){
        // The stored reference is returned on every provideContext call, so its lifetime follows
        // this module instance.
        this.context = context;
    }

    @Provides
    Context provideContext(){
        return this.context;
    }

    @Provides
    TopUpFragmentManager provideTopUpFragmentManager(TopUpFragmentManagerImpl manager){
        // The graph constructs the implementation; this method only changes the static type that
        // the graph binds.
        return manager;
    }
}
