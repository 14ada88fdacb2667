/*
 * Dagger 1 module for PINResetActivity that binds PINResetActivityManager to
 * PINResetActivityManagerImplDev and supplies the Context given at construction.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.PINResetActivity;
import com.dortenor.tapandgo.activity.manager.PINResetActivityManager;
import com.dortenor.tapandgo.activity.manager.PINResetActivityManagerImplDev;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = PINResetActivity.class,
        library = true)
public class PINResetActivityModule {
    private Context context;

    public PINResetActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    /**
     * Unscoped, and returns its argument unchanged, so changing the parameter type changes the
     * implementation.
     */
    @Provides
    PINResetActivityManager providePINResetActivityManager(PINResetActivityManagerImplDev manager) {
        return manager;
    }
}
