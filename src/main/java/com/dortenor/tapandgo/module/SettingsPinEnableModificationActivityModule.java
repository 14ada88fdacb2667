/*
 * A Dagger 1 module for SettingsPinEnableModificationActivity that supplies the constructor-given
 * Context and binds SettingsPinEnableModificationActivityManager to its Impl class.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.SettingsPinEnableModificationActivity;
import com.dortenor.tapandgo.activity.manager.SettingsPinEnableModificationActivityManager;
import com.dortenor.tapandgo.activity.manager.SettingsPinEnableModificationActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

/**
 * library true lets these bindings stay unused without graph validation rejecting the module.
 */
@Module(
        injects = { SettingsPinEnableModificationActivity.class},
        library = true
)
public class SettingsPinEnableModificationActivityModule {
    private Context context;

    public SettingsPinEnableModificationActivityModule(Context context) {
        // The context is kept as given, without a check, so passing null makes provideContext
        // return null.
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    // Only the interface key is bound here; the Impl itself must be resolvable elsewhere in the
    // graph.
    @Provides
    SettingsPinEnableModificationActivityManager provideSettingsPinEnableActivityManager(SettingsPinEnableModificationActivityManagerImpl manager) {
        return manager;
    }
}
