/*
 * Binds SendOnlineConfirmationActivityManager to its Impl and provides the constructor's Context,
 * for injecting SendOnlineConfirmationActivity; library = true lets either binding go unused.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.SendOnlineConfirmationActivity;
import com.dortenor.tapandgo.activity.manager.SendOnlineConfirmationActivityManager;
import com.dortenor.tapandgo.activity.manager.SendOnlineConfirmationActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = SendOnlineConfirmationActivity.class
        , library = true
)
public class SendOnlineConfirmationActivityModule {

    /**
     * Held for the module's lifetime and returned by provideContext; a null argument is passed on
     * as null.
     */
    private Context context;

    public SendOnlineConfirmationActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    SendOnlineConfirmationActivityManager provideSendOnlineConfirmationActivity(SendOnlineConfirmationActivityManagerImpl manager) {
        return manager;
    }
}
