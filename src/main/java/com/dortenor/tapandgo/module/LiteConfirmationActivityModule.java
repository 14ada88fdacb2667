/*
 * Supplies the Context given at construction and binds LiteConfirmationActivityManagerImpl to the
 * LiteConfirmationActivityManager interface. Both bindings serve injection into
 * LiteConfirmationActivity.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.LiteConfirmationActivity;
import com.dortenor.tapandgo.activity.manager.LiteConfirmationActivityManager;
import com.dortenor.tapandgo.activity.manager.LiteConfirmationActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(injects = LiteConfirmationActivity.class, library = true)
public class LiteConfirmationActivityModule {

    private Context context;

    public LiteConfirmationActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    LiteConfirmationActivityManager provideLiteConfirmationActivityManager(LiteConfirmationActivityManagerImpl manager) {
        return manager;
    }

}
