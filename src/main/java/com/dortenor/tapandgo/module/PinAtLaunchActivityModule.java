/*
 * Dagger module for PinAtLaunchActivity, laid out like the payment receiver module. It returns the
 * constructor's Context unchanged and answers interface requests with implementation instances the
 * graph constructs.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.PinAtLaunchActivity;
import com.dortenor.tapandgo.activity.manager.PinAtLaunchActivityManager;
import com.dortenor.tapandgo.activity.manager.PinAtLaunchActivityManagerImpl;
import com.dortenor.tapandgo.simcard.controller.MPPController;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(
        injects = {
                PinAtLaunchActivity.class
                },
        library = true
)

public class PinAtLaunchActivityModule {

    private Context context;

    public PinAtLaunchActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    // With @Singleton, every injection from one graph shares a single controller. The manager
    // binding below has no scope and yields a fresh instance per request.
    @Provides
    @Singleton
    MPPController provideMPPController(MPPControllerImpl controller) {
        return controller;
    }

    @Provides
    PinAtLaunchActivityManager providePinAtLaunchActivity(PinAtLaunchActivityManagerImpl manager) {
        return manager;
    }

}
