/*
 * Configures injection for SettingsECommerceActivity. The Context passed to the constructor is
 * stored and returned by provideContext. The manager interface is satisfied by the Impl that the
 * graph constructs, which provideSettingsECommerceActivityManager returns unchanged.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.SettingsECommerceActivity;
import com.dortenor.tapandgo.activity.manager.SettingsECommerceActivityManager;
import com.dortenor.tapandgo.activity.manager.SettingsECommerceActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = SettingsECommerceActivity.class,
        library = true
)
public class SettingsECommerceActivityModule {
    /**
     * Every Context injection from this module shares this one object.
     */
    private Context context;

    public SettingsECommerceActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    SettingsECommerceActivityManager provideSettingsECommerceActivityManager(SettingsECommerceActivityManagerImpl manager) {
        return manager;
    }

}
