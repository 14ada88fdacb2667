/*
 * Binds SettingsP2PActivityManager to SettingsP2PActivityManagerImpl and exposes a Context
 * supplied by the caller for injecting SettingsP2PActivity, with library set so that unused
 * bindings are not errors.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.SettingsP2PActivity;
import com.dortenor.tapandgo.activity.manager.SettingsP2PActivityManager;
import com.dortenor.tapandgo.activity.manager.SettingsP2PActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = {
                SettingsP2PActivity.class
        }, library=true
)
public class SettingsP2PActivityModule {

    private Context context;

    public SettingsP2PActivityModule(Context context) {
        super();
        this.context=context;
    }


    @Provides
    Context provideContext() {
        return context;
    }



    @Provides
    SettingsP2PActivityManager provide5570P2PActivityManager(SettingsP2PActivityManagerImpl impl) {
        return impl;
    }
}
