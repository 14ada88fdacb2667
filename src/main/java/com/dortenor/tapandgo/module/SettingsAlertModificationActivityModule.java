/*
 * Lets the graph inject SettingsAlertModificationActivity. It keeps the Context given to its
 * constructor and returns it from provideContext. It also binds the manager interface to the Impl
 * instance that the graph builds and passes to provideSettingsAlertModificationActivityManager.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.SettingsAlertModificationActivity;
import com.dortenor.tapandgo.activity.manager.SettingsAlertModificationActivityManager;
import com.dortenor.tapandgo.activity.manager.SettingsAlertModificationActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = {
                SettingsAlertModificationActivity.class
        },
        library = true
)
public class SettingsAlertModificationActivityModule {
    private Context context;

    public SettingsAlertModificationActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    SettingsAlertModificationActivityManager provideSettingsAlertModificationActivityManager(SettingsAlertModificationActivityManagerImpl manager) {
        return manager;
    }

}
