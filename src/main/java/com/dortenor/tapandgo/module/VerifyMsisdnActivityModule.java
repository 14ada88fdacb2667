/*
 * Supplies VerifyMsisdnActivity's dependencies: the Context given to the constructor, returned as
 * is on each request, and the manager interface, backed by whichever
 * VerifyMsisdnActivityManagerImpl instance the graph builds.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.VerifyMsisdnActivity;
import com.dortenor.tapandgo.activity.manager.VerifyMsisdnActivityManager;
import com.dortenor.tapandgo.activity.manager.VerifyMsisdnActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

/**
 * Dagger module to satisfy the dependencies of VerifyMsisdnActivity.
 */

@Module(
        injects = {
                VerifyMsisdnActivity.class
        },
        library = true
)
public class VerifyMsisdnActivityModule {
    private Context context;

    public VerifyMsisdnActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext(){
        return this.context;
    }

    @Provides
    VerifyMsisdnActivityManager provideVerifyMsisdnActivityManager(VerifyMsisdnActivityManagerImpl manager) {
        return manager;
    }
}
