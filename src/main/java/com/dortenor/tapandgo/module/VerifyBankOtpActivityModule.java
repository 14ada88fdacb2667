/*
 * A Dagger 1 module for VerifyAddBankOtpActivity that exposes the Context it was built with and
 * binds the manager interface to its Impl class.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.cashinout.addaccount.VerifyAddBankOtpActivity;
import com.dortenor.tapandgo.activity.manager.cashinout.addaccount.VerifyAddBankOtpActivityManager;
import com.dortenor.tapandgo.activity.manager.cashinout.addaccount.VerifyAddBankOtpActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(injects = VerifyAddBankOtpActivity.class, library = true)
public class VerifyBankOtpActivityModule {

    /**
     * The same Context is returned on every request, because provideContext hands back this field
     * unchanged.
     */
    private Context context;

    public VerifyBankOtpActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() { return this.context;}

    @Provides
    VerifyAddBankOtpActivityManager provideVerifyAddBankOtpActivityManager (VerifyAddBankOtpActivityManagerImpl manager) {
        return manager;
    }
}
