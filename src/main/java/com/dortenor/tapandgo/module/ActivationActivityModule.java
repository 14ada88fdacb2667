/*
 * Dagger module for ActivationActivity that keeps the Context given at construction. It binds
 * ActivationActivityManager to ActivationActivityManagerImpl and hands back the injected Impl
 * unchanged.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.ActivationActivity;
import com.dortenor.tapandgo.activity.manager.ActivationActivityManager;
import com.dortenor.tapandgo.activity.manager.ActivationActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

/**
 * library = true lets bindings here go unused without an error.
 */
@Module(injects = ActivationActivity.class, library = true)
public class ActivationActivityModule {

    private Context context;

    public ActivationActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    ActivationActivityManager provideActivationActivityManager(ActivationActivityManagerImpl manager) {
        return manager;
    }
}
