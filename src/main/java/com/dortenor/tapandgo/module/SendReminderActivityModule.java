/*
 * Tells the graph how to satisfy SendReminderActivity's injections. Context comes from the object
 * passed to the constructor, and requests for the manager interface are answered with the Impl
 * that the graph builds and passes in.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.splitbill.SendReminderActivityManager;
import com.dortenor.tapandgo.activity.manager.splitbill.SendReminderActivityManagerImpl;
import com.dortenor.tapandgo.activity.splitbill.SendReminderActivity;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = SendReminderActivity.class,
        library = true
)
public class SendReminderActivityModule {
    private Context context;

    public SendReminderActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    SendReminderActivityManager provideSendReminderActivityManager(SendReminderActivityManagerImpl manager) {
        return manager;
    }

}
