/*
 * A Dagger 1 module for SettingsRetailPaymentActivity that returns the Context it was constructed
 * with and binds SettingsRetailPaymentActivityManager to its Impl class.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.SettingsRetailPaymentActivity;
import com.dortenor.tapandgo.activity.manager.SettingsRetailPaymentActivityManager;
import com.dortenor.tapandgo.activity.manager.SettingsRetailPaymentActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

/**
 * Marked as a library, so bindings that no injection target uses do not fail validation.
 */
@Module(
        injects = { SettingsRetailPaymentActivity.class },
        library =true
)
public class SettingsRetailPaymentActivityModule {
    private Context context;

    public SettingsRetailPaymentActivityModule(Context context) {
        // No check is made, so a null context is kept and later provided as null.
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    // The Impl is built by the graph and returned as is, typed as the interface.
    @Provides
    SettingsRetailPaymentActivityManager provideRetailPaymentActivityManager(SettingsRetailPaymentActivityManagerImpl manager) {
        return manager;
    }

}
