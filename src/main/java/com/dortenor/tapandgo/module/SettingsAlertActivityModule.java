/*
 * Provides SettingsAlertActivity's dependencies. provideContext hands back the Context captured in
 * the constructor. provideSettingsAlertActivityManager receives the Impl from the graph and
 * returns it as the interface, which makes the interface injectable.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.SettingsAlertActivity;
import com.dortenor.tapandgo.activity.manager.SettingsAlertActivityManager;
import com.dortenor.tapandgo.activity.manager.SettingsAlertActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = SettingsAlertActivity.class,
        library = true
)
public class SettingsAlertActivityModule {
    private Context context;

    public SettingsAlertActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    SettingsAlertActivityManager provideSettingsAlertActivityManager(SettingsAlertActivityManagerImpl manager) {
        return manager;
    }

}
