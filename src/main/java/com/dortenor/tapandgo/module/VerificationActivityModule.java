/*
 * Dagger 1 module for VerificationActivity. It serves the Context passed to its constructor and
 * binds the manager interface by returning the injected implementation unchanged. library = true
 * stops unused bindings from being reported.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.VerificationActivity;
import com.dortenor.tapandgo.activity.manager.VerificationActivityManager;
import com.dortenor.tapandgo.activity.manager.VerificationActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the dependencies injected into VerificationActivity
 */
@Module(
        injects = VerificationActivity.class,
        library = true)
public class VerificationActivityModule {

    private Context context;

    public VerificationActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    VerificationActivityManager provideVerificationActivityManager(VerificationActivityManagerImpl impl) {
        return impl;
    }
}
