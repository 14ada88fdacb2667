/*
 * Keeps the Context passed at construction and binds TopUpCash759ActivityManager to its Impl for
 * injection into TopUpCash759Activity; library = true lets bindings go unused.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.TopUpCash759Activity;
import com.dortenor.tapandgo.activity.manager.TopUpCash759ActivityManager;
import com.dortenor.tapandgo.activity.manager.TopUpCash759ActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = {
                TopUpCash759Activity.class
        },
        library = true
)
public class TopUpCash759ActivityModule {
    // Every provideContext call returns this reference unchanged, null included.
    private Context context;

    public TopUpCash759ActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    TopUpCash759ActivityManager provideTopUpCash759ActivityManager(TopUpCash759ActivityManagerImpl manager) {
        // Returns the Impl that Dagger constructs for the parameter, so requests for the interface
        // yield that Impl.
        return manager;
    }
}
