/*
 * Binds PlasticCardRemovedActivityManager to its Impl and exposes a Context for injecting
 * PlasticCardRemovedActivity. Dagger builds the Impl and hands it to the provides method.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.PlasticCardRemovedActivity;
import com.dortenor.tapandgo.activity.manager.PlasticCardRemovedActivityManager;
import com.dortenor.tapandgo.activity.manager.PlasticCardRemovedActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = PlasticCardRemovedActivity.class,
        library = true
)
public class PlasticCardRemovedActivityModule
{
    /**
     * This is set once in the constructor and returned as is, null included.
     */
    private Context context;

    public PlasticCardRemovedActivityModule(Context context)
    {
        this.context = context;
    }

    @Provides
    Context provideContext()
    {
        return context;
    }

    @Provides
    PlasticCardRemovedActivityManager providesPlasticCardRemovedActivityManager(PlasticCardRemovedActivityManagerImpl manager)
    {
        // Returns the Impl unchanged, so the interface binding is just an alias for it.
        return manager;
    }
}
