/*
 * A Dagger 1 module for VerifyCustomerOTPActivity that supplies the Context given at construction
 * and maps the OTP manager interface to its Impl.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.otp.VerifyCustomerOTPActivityManager;
import com.dortenor.tapandgo.activity.manager.otp.VerifyCustomerOTPActivityManagerImpl;
import com.dortenor.tapandgo.activity.otp.VerifyCustomerOTPActivity;

import dagger.Module;
import dagger.Provides;

@Module(injects = VerifyCustomerOTPActivity.class, library = true)
public class VerifyCustomerOTPActivityModule {

    /**
     * provideContext returns this field on every request, so all Context injections in this graph
     * receive the constructor argument.
     */
    private Context context;

    public VerifyCustomerOTPActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() { return this.context;}

    @Provides
    VerifyCustomerOTPActivityManager provideOTPValidationActivityManager (VerifyCustomerOTPActivityManagerImpl otpActivityValidationManager) {
        return otpActivityValidationManager;
    }
}
