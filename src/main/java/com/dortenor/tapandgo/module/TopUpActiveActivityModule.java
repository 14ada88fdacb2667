/*
 * Holds the Context given at construction and binds TopUpActiveActivityManager to its Impl for
 * injection into TopUpActiveActivity; library = true tolerates unused bindings.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.TopUpActiveActivity;
import com.dortenor.tapandgo.activity.manager.TopUpActiveActivityManager;
import com.dortenor.tapandgo.activity.manager.TopUpActiveActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = {
                TopUpActiveActivity.class
        },
        library = true
)
public class TopUpActiveActivityModule {

    private Context context;

    public TopUpActiveActivityModule(Context context) {
        this.context = context;
    }

    @Provides Context provideContext() {
        return context;
    }
    // Dagger constructs the Impl for the parameter and this method returns it unchanged, so the
    // interface key always yields the Impl.
    @Provides
    TopUpActiveActivityManager providesTopUpActiveActivityManager(TopUpActiveActivityManagerImpl manager) {
        return manager;
    }

}
