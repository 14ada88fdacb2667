/*
 * A Dagger 1 module for TopUpControllerActivity that provides its constructor Context and exposes
 * the manager Impl as its interface.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.TopUpControllerActivity;
import com.dortenor.tapandgo.activity.manager.TopUpControllerActivityManager;
import com.dortenor.tapandgo.activity.manager.TopUpControllerActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(injects = TopUpControllerActivity.class, library = true)
public class TopUpControllerActivityModule {
    /**
     * Stored once at construction; provideContext hands it back unchanged.
     */
    private Context context;

    public TopUpControllerActivityModule(Context context) {
        this.context = context;
    }

    @Provides Context provideContext() {
        return context;
    }

    @Provides
    TopUpControllerActivityManager providesTopUpControllerActivityManager(TopUpControllerActivityManagerImpl topUpControllerActivityManager) {
        // Returns the injected Impl unchanged, so the interface binding yields whatever the Impl
        // binding creates.
        return topUpControllerActivityManager;
    }
}
