/*
 * Dagger 1 module for PINResetForPlasticCardActivity that binds its manager interface to the Impl
 * class, which Dagger builds and injects, and supplies the constructor's Context.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.PINResetForPlasticCardActivity;
import com.dortenor.tapandgo.activity.manager.PINResetForPlasticCardActivityManager;
import com.dortenor.tapandgo.activity.manager.PINResetForPlasticCardActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = PINResetForPlasticCardActivity.class,
        library = true)
public class PINResetForPlasticCardActivityModule {
    private Context context;

    /**
     * Held by reference, so each Context request gets this same object, and gets null if null was
     * passed in.
     */
    public PINResetForPlasticCardActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    PINResetForPlasticCardActivityManager providePINResetForPlasticCardActivityManager(PINResetForPlasticCardActivityManagerImpl manager) {
        return manager;
    }
}
