/*
 * Dagger 1 module for TNCActivity that supplies the Context given at construction and binds
 * TNCActivityManager to TNCActivityManagerImpl.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.TNCActivity;
import com.dortenor.tapandgo.activity.manager.TNCActivityManager;
import com.dortenor.tapandgo.activity.manager.TNCActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(injects = TNCActivity.class, library = true)
public class TNCActivityModule {

    private Context context;

    public TNCActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    TNCActivityManager provideTNCActivityManager(TNCActivityManagerImpl manager) {
        // Returns the Impl unchanged, only changing its static type to the interface.
        return manager;
    }
}
