/*
 * Provides the Context given at construction and maps the SendOnlineActivityManager interface onto
 * SendOnlineActivityManagerImpl, for injecting SendOnlineActivity.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.SendOnlineActivity;
import com.dortenor.tapandgo.activity.manager.SendOnlineActivityManager;
import com.dortenor.tapandgo.activity.manager.SendOnlineActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = SendOnlineActivity.class
        , library = true
)
public class SendOnlineActivityModule {

    /**
     * Every Context request through this module returns this one reference.
     */
    private Context context;

    public SendOnlineActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    SendOnlineActivityManager provideSendOnlineActivity(SendOnlineActivityManagerImpl manager) {
        return manager;
    }
}
