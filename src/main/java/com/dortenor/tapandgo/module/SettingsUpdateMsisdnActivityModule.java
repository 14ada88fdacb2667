/*
 * Binds SettingsUpdateMsisdnActivityManager to SettingsUpdateMsisdnActivityManagerImpl and exposes
 * a caller-supplied Context for injection into SettingsUpdateMsisdnActivity.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.SettingsUpdateMsisdnActivity;
import com.dortenor.tapandgo.activity.manager.SettingsUpdateMsisdnActivityManager;
import com.dortenor.tapandgo.activity.manager.SettingsUpdateMsisdnActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = {
                SettingsUpdateMsisdnActivity.class
        },
        library = true
)
public class SettingsUpdateMsisdnActivityModule {
    private Context context;

    // The Context given here is returned unchanged by provideContext, with no null check.
    public SettingsUpdateMsisdnActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return this.context;
    }

    @Provides
    SettingsUpdateMsisdnActivityManager provideSettingsUpdateMsisdnActivityManager(SettingsUpdateMsisdnActivityManagerImpl manager) {
        return manager;
    }
}
