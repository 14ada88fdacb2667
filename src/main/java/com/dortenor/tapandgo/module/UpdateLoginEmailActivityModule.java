/*
 * Dagger 1 module for UpdateLoginEmailActivity. It hands out the Context given to its constructor
 * and binds the manager interface to the injected implementation, which it returns as is. library
 * = true means unused bindings here are not flagged.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.UpdateLoginEmailActivity;
import com.dortenor.tapandgo.activity.manager.UpdateLoginEmailActivityManager;
import com.dortenor.tapandgo.activity.manager.UpdateLoginEmailActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the dependencies injected into UpdateLoginEmailActivity
 */
@Module(
        injects = UpdateLoginEmailActivity.class,
        library = true)
public class UpdateLoginEmailActivityModule {

    private Context context;

    public UpdateLoginEmailActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    UpdateLoginEmailActivityManager providesUpdateLoginEmailActivityManager(UpdateLoginEmailActivityManagerImpl impl) {
        return impl;
    }

}
