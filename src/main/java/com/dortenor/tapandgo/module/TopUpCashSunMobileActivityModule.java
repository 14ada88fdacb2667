/*
 * A Dagger 1 module for TopUpCashSunMobileActivity that provides the Context given at construction
 * and exposes the manager Impl under its interface type.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.TopUpCashSunMobileActivity;
import com.dortenor.tapandgo.activity.manager.TopUpCashSunMobileActivityManager;
import com.dortenor.tapandgo.activity.manager.TopUpCashSunMobileActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(injects = TopUpCashSunMobileActivity.class, library = true)
public class TopUpCashSunMobileActivityModule {
    /**
     * Set once by the constructor and returned unchanged by provideContext.
     */
    private Context context;

    public TopUpCashSunMobileActivityModule(Context context) {
        this.context = context;
    }

    @Provides Context provideContext() {
        return context;
    }

    @Provides
    TopUpCashSunMobileActivityManager provideTopUpCashSunMobileActivityManager(TopUpCashSunMobileActivityManagerImpl topUpCashSunMobileActivityManager) {
        // Passes the injected Impl straight through, so the interface binding yields exactly what
        // the Impl binding creates.
        return topUpCashSunMobileActivityManager;
    }
}
