/*
 * Supplies SettingsPinAtLaunchModificationActivity with the Context given at construction and with
 * its manager interface, which resolves to the Impl the graph builds; library=true keeps unused
 * bindings from being errors.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.SettingsPinAtLaunchModificationActivity;
import com.dortenor.tapandgo.activity.manager.SettingsPinAtLaunchModificationActivityManager;
import com.dortenor.tapandgo.activity.manager.SettingsPinAtLaunchModificationActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = {
                SettingsPinAtLaunchModificationActivity.class
        }, library=true
)
public class SettingsPinAtLaunchModificationActivityModule {

    private Context context;

    public SettingsPinAtLaunchModificationActivityModule(Context context) {
        super();
        this.context=context;
    }


    @Provides
    Context provideContext() {
        return context;
    }



    @Provides
    SettingsPinAtLaunchModificationActivityManager provideSettingsPinAtLaunchModificationActivityManager(SettingsPinAtLaunchModificationActivityManagerImpl impl) {
        // The mapping from interface to Impl lives only here, so changing the returned object
        // changes what every injection point gets.
        return impl;
    }
}
