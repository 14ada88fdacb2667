/*
 * Dagger 1 module for PToPOfflineReceiveActivity that exposes its constructor Context and binds
 * the manager interface to the Impl class.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.PToPOfflineReceiveActivity;
import com.dortenor.tapandgo.activity.manager.PToPOfflineReceiveActivityManager;
import com.dortenor.tapandgo.activity.manager.PToPOfflineReceiveActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module (injects = PToPOfflineReceiveActivity.class, library = true)
public class PToPOfflineReceiveActivityModule {

    // Holds the Context passed to the constructor. Every provideContext call returns this same
    // object.
    private Context context;

    public PToPOfflineReceiveActivityModule(Context context)
    {
        this.context = context;
    }

    @Provides
    Context provideContext() { return context; }

    // Passes the injected Impl straight through, so the interface resolves to whatever instance
    // the Impl binding produces.
    @Provides
    PToPOfflineReceiveActivityManager providePToPOfflineReceiveActivityManager(PToPOfflineReceiveActivityManagerImpl manager) {
        return manager;
    }

}
