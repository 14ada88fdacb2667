/*
 * Dagger module for PartnersCocaColaActivity that returns the Context passed to its constructor
 * and binds PartnersCocaColaActivityManager to PartnersCocaColaActivityManagerImpl; library = true
 * allows these bindings to go unused without a graph validation error.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.PartnersCocaColaActivity;
import com.dortenor.tapandgo.activity.manager.PartnersCocaColaActivityManager;
import com.dortenor.tapandgo.activity.manager.PartnersCocaColaActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = {PartnersCocaColaActivity.class
        },
        library = true)
public class PartnersCocaColaActivityModule {
    private Context context;

    public PartnersCocaColaActivityModule(Context context){
        this.context = context;
    }

    @Provides
    Context provideContext(){
        return context;
    }

    @Provides
    PartnersCocaColaActivityManager providePartnersCocaColaFragmentManager(PartnersCocaColaActivityManagerImpl manager){
        return manager;
    }
}
