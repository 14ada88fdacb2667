/*
 * Keeps a Context given at construction and offers it, plus a TopUpPendingActivityManager, to the
 * graph that injects TopUpPendingActivity.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.TopUpPendingActivity;
import com.dortenor.tapandgo.activity.manager.TopUpPendingActivityManager;
import com.dortenor.tapandgo.activity.manager.TopUpPendingActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(injects = {TopUpPendingActivity.class}, library = true)
public class TopUpPendingActivityModule {

    private Context context;

    public TopUpPendingActivityModule(Context context){
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    // Binds the interface to its implementation: whatever TopUpPendingActivityManagerImpl the
    // graph supplies is returned unchanged as the interface type.
    @Provides
    TopUpPendingActivityManager providesTopUpPendingActivityManager(TopUpPendingActivityManagerImpl manager){
        return manager;
    }
}
