/*
 * A Dagger 1 module for VerifyLiteMrtOtpActivity that hands out its construction Context and binds
 * VerifyLiteMrtOtpActivityManager to its Impl.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.otp.VerifyLiteMrtOtpActivityManager;
import com.dortenor.tapandgo.activity.manager.otp.VerifyLiteMrtOtpActivityManagerImpl;
import com.dortenor.tapandgo.activity.otp.VerifyLiteMrtOtpActivity;

import dagger.Module;
import dagger.Provides;

@Module(injects = VerifyLiteMrtOtpActivity.class, library = true)
public class VerifyLiteMrtOtpActivityModule {
    /**
     * provideContext returns this field every time, so each Context injection in the graph
     * receives the constructor argument.
     */
    private Context context;

    public VerifyLiteMrtOtpActivityModule(Context context) {this.context = context;}

    @Provides
    Context provideContext() { return this.context; }

    @Provides
    VerifyLiteMrtOtpActivityManager provideVerifyLiteMrtOtpActivityManager (VerifyLiteMrtOtpActivityManagerImpl manager) {
        return manager;
    }

}
