/*
 * A Dagger 1 module for SettingsUnpairCardActivity that supplies its constructor-given Context and
 * binds SettingsUnpairCardActivityManager to its Impl class.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.SettingsUnpairCardActivity;
import com.dortenor.tapandgo.activity.manager.SettingsUnpairCardActivityManager;
import com.dortenor.tapandgo.activity.manager.SettingsUnpairCardActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

/**
 * As a library module, it lets bindings that nothing injects pass graph validation.
 */
@Module(
        injects = { SettingsUnpairCardActivity.class },
        library = true
)
public class SettingsUnpairCardActivityModule {
    private Context context;

    public SettingsUnpairCardActivityModule(Context context) {
        // Without a null check, a null context is stored and later provided as null.
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    // The Impl, built by the graph, is returned as is.
    @Provides
    SettingsUnpairCardActivityManager provideUnpairCardActivityManager(SettingsUnpairCardActivityManagerImpl manager) {
        return manager;
    }
}
