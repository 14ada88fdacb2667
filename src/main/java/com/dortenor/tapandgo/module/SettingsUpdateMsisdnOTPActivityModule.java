/*
 * Supplies SettingsUpdateMsisdnOTPActivity with a SettingsUpdateMsisdnOTPActivityManager backed by
 * SettingsUpdateMsisdnOTPActivityManagerImpl, plus the Context the module was constructed with.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.otp.SettingsUpdateMsisdnOTPActivityManager;
import com.dortenor.tapandgo.activity.manager.otp.SettingsUpdateMsisdnOTPActivityManagerImpl;
import com.dortenor.tapandgo.activity.otp.SettingsUpdateMsisdnOTPActivity;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = {
                SettingsUpdateMsisdnOTPActivity.class
        },
        library = true
)
public class SettingsUpdateMsisdnOTPActivityModule {
    private Context context;

    // Whatever Context is passed here, including null, is what provideContext later hands out.
    public SettingsUpdateMsisdnOTPActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return this.context;
    }

    @Provides
    SettingsUpdateMsisdnOTPActivityManager provideSettingsUpdateMsisdnOTPActivityManager(SettingsUpdateMsisdnOTPActivityManagerImpl manager) {
        return manager;
    }
}
