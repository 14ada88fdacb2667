/*
 * Holds the Context from its constructor and binds TopUpCash711ActivityManager to its Impl so
 * TopUpCash711Activity can be injected; library = true tolerates bindings no one uses.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.TopUpCash711Activity;
import com.dortenor.tapandgo.activity.manager.TopUpCash711ActivityManager;
import com.dortenor.tapandgo.activity.manager.TopUpCash711ActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = {
                TopUpCash711Activity.class
        },
        library = true
)
public class TopUpCash711ActivityModule {
    // Handed out unchanged by provideContext on every call; nothing checks it for null.
    private Context context;

    public TopUpCash711ActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    TopUpCash711ActivityManager provideTopUpCash711ActivityManager(TopUpCash711ActivityManagerImpl manager) {
        // Returns the Impl Dagger built for the parameter, so the interface key resolves to the
        // Impl binding.
        return manager;
    }
}
