/*
 * A Dagger 1 module for TopUpCashPriceriteActivity that hands out the Context it was built with
 * and binds the manager interface to its Impl.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.TopUpCashPriceriteActivity;
import com.dortenor.tapandgo.activity.manager.TopUpCashPriceriteActivityManager;
import com.dortenor.tapandgo.activity.manager.TopUpCashPriceriteActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(injects = TopUpCashPriceriteActivity.class, library = true)
public class TopUpCashPriceriteActivityModule {
    /**
     * Whatever was passed to the constructor, returned as is by provideContext.
     */
    private Context context;

    public TopUpCashPriceriteActivityModule(Context context) {
        this.context = context;
    }

    @Provides Context provideContext() {
        return context;
    }

    @Provides
    TopUpCashPriceriteActivityManager provideTopUpCashPriceriteActivityManager(TopUpCashPriceriteActivityManagerImpl topUpCashPriceriteActivityManager) {
        // Returns the injected Impl as it is, so requests for the interface get whatever instance
        // the Impl binding makes.
        return topUpCashPriceriteActivityManager;
    }
}
