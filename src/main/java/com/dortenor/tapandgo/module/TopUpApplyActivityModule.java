/*
 * Supplies the constructor's Context and binds TopUpApplyActivityManager to its Impl for
 * TopUpApplyActivity; library = true means unused bindings do not fail validation.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.TopUpApplyActivity;
import com.dortenor.tapandgo.activity.manager.TopUpApplyActivityManager;
import com.dortenor.tapandgo.activity.manager.TopUpApplyActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = {
                TopUpApplyActivity.class
        },
        library = true
)
public class TopUpApplyActivityModule {

    private Context context;

    public TopUpApplyActivityModule(Context context) {
        // Stored as given; a null Context here would reach every injection point.
        this.context = context;
    }

    @Provides Context provideContext() {
        return context;
    }

    @Provides
    TopUpApplyActivityManager providesTopUpApplyActivityManager(TopUpApplyActivityManagerImpl manager) {
        // Returns the Dagger-built Impl as is, tying the interface key to the Impl binding.
        return manager;
    }

}
