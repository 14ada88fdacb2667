/*
 * Dagger 1 module for VerificationForPlasticCardActivity. It keeps the Context passed to its
 * constructor and returns it as the Context binding. It also binds the manager interface by
 * returning the injected implementation unchanged. library = true keeps bindings no injected class
 * uses from being flagged.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.VerificationForPlasticCardActivity;
import com.dortenor.tapandgo.activity.manager.VerificationForPlasticCardActivityManager;
import com.dortenor.tapandgo.activity.manager.VerificationForPlasticCardActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the dependencies injected into VerificationForPlasticCardActivity
 */
@Module(
        injects = VerificationForPlasticCardActivity.class,
        library = true)
public class VerificationForPlasticCardActivityModule {

    private Context context;

    public VerificationForPlasticCardActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    VerificationForPlasticCardActivityManager provideVerificationForPlasticCardActivityManager(VerificationForPlasticCardActivityManagerImpl impl) {
        return impl;
    }

}
