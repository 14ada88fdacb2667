/*
 * Provides the Context passed to the constructor and exposes
 * MerchantPaymentCustomAmountActivityManagerImpl as MerchantPaymentCustomAmountActivityManager for
 * MerchantPaymentCustomAmountActivity. Because library = true, the graph tolerates providers that
 * nothing uses.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.ptom.MerchantPaymentCustomAmountActivityManager;
import com.dortenor.tapandgo.activity.manager.ptom.MerchantPaymentCustomAmountActivityManagerImpl;
import com.dortenor.tapandgo.activity.ptom.MerchantPaymentCustomAmountActivity;

import dagger.Module;
import dagger.Provides;

@Module(injects = {MerchantPaymentCustomAmountActivity.class}, library = true)
public class MerchantPaymentCustomAmountActivityModule {
    private Context context;

    public MerchantPaymentCustomAmountActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return this.context;
    }

    @Provides
    MerchantPaymentCustomAmountActivityManager
    provideAuthPaymentCustomAmountActivityManager(MerchantPaymentCustomAmountActivityManagerImpl manager) {
        return manager;
    }
}
