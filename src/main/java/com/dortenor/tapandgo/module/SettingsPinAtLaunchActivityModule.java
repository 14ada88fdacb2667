/*
 * Supplies SettingsPinAtLaunchActivity with a Context fixed at construction and with
 * SettingsPinAtLaunchActivityManager, implemented by the SettingsPinAtLaunchActivityManagerImpl
 * that the graph creates.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.SettingsPinAtLaunchActivity;
import com.dortenor.tapandgo.activity.manager.SettingsPinAtLaunchActivityManager;
import com.dortenor.tapandgo.activity.manager.SettingsPinAtLaunchActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = {
                SettingsPinAtLaunchActivity.class
        }, library=true
)
public class SettingsPinAtLaunchActivityModule {

    private Context context;

    public SettingsPinAtLaunchActivityModule(Context context) {
        super();
        this.context=context;
    }


    @Provides
    Context provideContext() {
        return context;
    }



    @Provides
    SettingsPinAtLaunchActivityManager providePinAtLaunchActivityManager(SettingsPinAtLaunchActivityManagerImpl impl) {
        // Returns the impl the graph made as it is; nothing is wrapped or cached here.
        return impl;
    }
}
