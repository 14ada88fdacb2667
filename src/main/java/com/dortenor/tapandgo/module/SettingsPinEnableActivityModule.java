/*
 * A Dagger 1 module for SettingsPinEnableActivity that hands out the Context it was built with and
 * binds SettingsPinEnableActivityManager to its Impl class.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.SettingsPinEnableActivity;
import com.dortenor.tapandgo.activity.manager.SettingsPinEnableActivityManager;
import com.dortenor.tapandgo.activity.manager.SettingsPinEnableActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = { SettingsPinEnableActivity.class},
        library = true
)
public class SettingsPinEnableActivityModule {
    private Context context;

    public SettingsPinEnableActivityModule(Context context) {
        // There is no null check, so a null context is stored and later returned as null by
        // provideContext.
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    // The Impl arrives already built by the graph and is returned unchanged.
    @Provides
    SettingsPinEnableActivityManager provideSettingsPinEnableActivityManager(SettingsPinEnableActivityManagerImpl manager) {
        return manager;
    }
}
