/*
 * A Dagger 1 module for TopUpConfirmationActivity that supplies the Context it was built with and
 * binds the manager interface to its Impl.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.TopUpConfirmationActivity;
import com.dortenor.tapandgo.activity.manager.TopUpConfirmationActivityManager;
import com.dortenor.tapandgo.activity.manager.TopUpConfirmationActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(injects = TopUpConfirmationActivity.class, library = true)
public class TopUpConfirmationActivityModule {
    /**
     * Holds the constructor argument; provideContext returns it unchanged.
     */
    private Context context;

    public TopUpConfirmationActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    TopUpConfirmationActivityManager providesTopUpConfirmationActivityManager(TopUpConfirmationActivityManagerImpl topUpConfirmationActivityManager) {
        // Returns the injected Impl itself, so the interface and Impl requests resolve to what the
        // Impl binding produces.
        return topUpConfirmationActivityManager;
    }
}
