/*
 * Supplies the dependencies for SettingsECommerceModificationActivity: the Context given to the
 * constructor, and the manager interface bound to its Impl class, which the graph creates and
 * passes in.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.SettingsECommerceModificationActivity;
import com.dortenor.tapandgo.activity.manager.SettingsECommerceModificationActivityManager;
import com.dortenor.tapandgo.activity.manager.SettingsECommerceModificationActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = {
                SettingsECommerceModificationActivity.class
        }, library=true
)
public class SettingsECommerceModificationActivityModule {

    private Context context;

    public SettingsECommerceModificationActivityModule(Context context) {
        super();
        this.context=context;
    }


    @Provides
    Context provideContext() {
        return context;
    }



    @Provides
    SettingsECommerceModificationActivityManager provideSettingsECommerceModificationActivityManager(SettingsECommerceModificationActivityManagerImpl impl) {
        // Because the interface is bound this way, every injection point that asks for the manager
        // receives the Impl instance.
        return impl;
    }
}
