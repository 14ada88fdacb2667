/*
 * Dagger module for ActivationCompletionActivity that keeps the Context given at construction. It
 * binds ActivationCompletionActivityManager to ActivationCompletionActivityManagerImpl and returns
 * the injected Impl unchanged.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.ActivationCompletionActivity;
import com.dortenor.tapandgo.activity.manager.ActivationCompletionActivityManager;
import com.dortenor.tapandgo.activity.manager.ActivationCompletionActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

/**
 * library = true lets the bindings declared here go unused without an error.
 */
@Module(injects = ActivationCompletionActivity.class, library = true)
public class ActivationCompletionActivityModule {

    private Context context;

    public ActivationCompletionActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    ActivationCompletionActivityManager provideActivationCompletionActivityManager(ActivationCompletionActivityManagerImpl manager) {
        return manager;
    }
}
