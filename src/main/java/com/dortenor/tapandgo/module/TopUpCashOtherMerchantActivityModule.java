/*
 * Holds the constructor's Context and binds TopUpCashOtherMerchantActivityManager to its Impl so
 * TopUpCashOtherMerchantActivity can be injected; library = true lets bindings stay unused without
 * an error.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.TopUpCashOtherMerchantActivity;
import com.dortenor.tapandgo.activity.manager.TopUpCashOtherMerchantActivityManager;
import com.dortenor.tapandgo.activity.manager.TopUpCashOtherMerchantActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = {
                TopUpCashOtherMerchantActivity.class
        },
        library = true
)
public class TopUpCashOtherMerchantActivityModule {

    // Stored as given and returned by every provideContext call; a null here would reach each
    // injection point.
    private Context context;

    public TopUpCashOtherMerchantActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    TopUpCashOtherMerchantActivityManager provideTopUpCashOtherMerchantActivityManager(TopUpCashOtherMerchantActivityManagerImpl manager) {
        // Passes through the Impl Dagger built, so any request for the interface key resolves to
        // the Impl binding.
        return manager;
    }
}
