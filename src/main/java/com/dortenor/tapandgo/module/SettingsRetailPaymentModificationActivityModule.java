/*
 * A Dagger 1 module for SettingsRetailPaymentModificationActivity that provides the Context handed
 * to its constructor and binds SettingsRetailPaymentModificationActivityManager to its Impl class.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.SettingsRetailPaymentModificationActivity;
import com.dortenor.tapandgo.activity.manager.SettingsRetailPaymentModificationActivityManager;
import com.dortenor.tapandgo.activity.manager.SettingsRetailPaymentModificationActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

/**
 * library true keeps graph validation from failing when some of these bindings go unused.
 */
@Module(
        injects = { SettingsRetailPaymentModificationActivity.class },
        library = true
)
public class SettingsRetailPaymentModificationActivityModule {
    private Context context;

    public SettingsRetailPaymentModificationActivityModule(Context context) {
        // The context is stored without a null check, so a null argument is later provided as
        // null.
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    // No adaptation or wrapping takes place; the graph-built Impl is returned as the interface.
    @Provides
    SettingsRetailPaymentModificationActivityManager provideSettingsRetailPaymentModificationActivityManager(SettingsRetailPaymentModificationActivityManagerImpl manager) {
        return manager;
    }
}
