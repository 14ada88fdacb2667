/*
 * Holds the Context for SettingsP2PModificationActivity's graph and maps
 * SettingsP2PModificationActivityManager onto its Impl, whose instance the graph constructs before
 * it calls the provider method.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.SettingsP2PModificationActivity;
import com.dortenor.tapandgo.activity.manager.SettingsP2PModificationActivityManager;
import com.dortenor.tapandgo.activity.manager.SettingsP2PModificationActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = {
                SettingsP2PModificationActivity.class
        }, library=true
)
public class SettingsP2PModificationActivityModule {

    private Context context;

    // The only way to set context; the module keeps it for as long as the module lives.
    public SettingsP2PModificationActivityModule(Context context) {
        super();
        this.context=context;
    }


    @Provides
    Context provideContext() {
        return context;
    }



    @Provides
    SettingsP2PModificationActivityManager provideSettingsP2PModificationActivityManager(SettingsP2PModificationActivityManagerImpl impl) {
        return impl;
    }
}
