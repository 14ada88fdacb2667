/*
 * Dagger module for PinControllerV2Activity that supplies the Context given at construction and
 * maps the manager interface to its implementation, which the graph builds.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.pinv2.PinControllerV2ActivityManager;
import com.dortenor.tapandgo.activity.manager.pinv2.PinControllerV2ActivityManagerImpl;
import com.dortenor.tapandgo.activity.pinv2.PinControllerV2Activity;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = {
                PinControllerV2Activity.class
        },
        library = true
)

public class PinControllerV2ActivityModule {

    private Context context;

    public PinControllerV2ActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    // With no scope, each injection of PinControllerV2ActivityManager receives a newly constructed
    // implementation.
    @Provides
    PinControllerV2ActivityManager providePinControllerV2ActivityManager(PinControllerV2ActivityManagerImpl manager) {
        return manager;
    }

}
