/*
 * Dagger 1 module for PINInitForPlasticCardActivity that binds its manager interface to
 * PINInitForPlasticCardActivityManagerImpl, which Dagger constructs, and supplies the Context
 * passed in.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.PINInitForPlasticCardActivity;
import com.dortenor.tapandgo.activity.manager.PINInitForPlasticCardActivityManager;
import com.dortenor.tapandgo.activity.manager.PINInitForPlasticCardActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = PINInitForPlasticCardActivity.class,
        library = true)
public class PINInitForPlasticCardActivityModule {
    private Context context;

    public PINInitForPlasticCardActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    /**
     * Dagger keys this binding by the return type, so the method name reused from the other module
     * does not clash.
     */
    @Provides
    PINInitForPlasticCardActivityManager providePINInitActivityManager(PINInitForPlasticCardActivityManagerImpl manager) {
        return manager;
    }
}
