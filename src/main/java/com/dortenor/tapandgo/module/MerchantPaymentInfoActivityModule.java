/*
 * Dagger 1 module for MerchantPaymentInfoActivity that hands out the Context given to its
 * constructor and binds the payment-info manager interface to its implementation.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.ptom.MerchantPaymentInfoActivityManager;
import com.dortenor.tapandgo.activity.manager.ptom.MerchantPaymentInfoActivityManagerImpl;
import com.dortenor.tapandgo.activity.ptom.MerchantPaymentInfoActivity;

import dagger.Module;
import dagger.Provides;

@Module(injects = MerchantPaymentInfoActivity.class, library = true)
public class MerchantPaymentInfoActivityModule {

    private Context context;

    public MerchantPaymentInfoActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    MerchantPaymentInfoActivityManager provideAuthPaymentInfoActivityManager(MerchantPaymentInfoActivityManagerImpl manager) {
        return manager;
    }
}
