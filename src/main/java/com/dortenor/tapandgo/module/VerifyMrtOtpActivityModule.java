/*
 * A Dagger 1 module for VerifyMrtOtpActivity that supplies the Context given at construction and
 * binds VerifyMrtOtpActivityManager to its Impl class.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.otp.VerifyMrtOtpActivityManager;
import com.dortenor.tapandgo.activity.manager.otp.VerifyMrtOtpActivityManagerImpl;
import com.dortenor.tapandgo.activity.otp.VerifyMrtOtpActivity;

import dagger.Module;
import dagger.Provides;

@Module(injects = VerifyMrtOtpActivity.class, library = true)
public class VerifyMrtOtpActivityModule {

    /**
     * This field is returned by provideContext on every request, so all Context injections in the
     * graph get the constructor argument.
     */
    private Context context;

    public VerifyMrtOtpActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() { return this.context;}

    @Provides
    VerifyMrtOtpActivityManager provideVerifyMrtActivityManager (VerifyMrtOtpActivityManagerImpl verifyMrtActivityManager) {
        return verifyMrtActivityManager;
    }
}
