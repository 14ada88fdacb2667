/*
 * A Dagger 1 module for VerifyIdDocOtpActivity that supplies its construction Context and binds
 * VerifyIdDocActivityManager to its Impl class.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.otp.VerifyIdDocActivityManager;
import com.dortenor.tapandgo.activity.manager.otp.VerifyIdDocActivityManagerImpl;
import com.dortenor.tapandgo.activity.otp.VerifyIdDocOtpActivity;

import dagger.Module;
import dagger.Provides;

@Module(injects = VerifyIdDocOtpActivity.class, library = true)
public class VerifyIdDocOtpActivityModule {

    /**
     * Every Context request in this graph receives this field through provideContext.
     */
    private Context context;

    public VerifyIdDocOtpActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() { return this.context;}

    @Provides
    VerifyIdDocActivityManager provideTutorialActivityManager (VerifyIdDocActivityManagerImpl manager) {
        return manager;
    }
}
