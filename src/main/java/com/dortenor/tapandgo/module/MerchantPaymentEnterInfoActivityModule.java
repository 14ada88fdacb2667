/*
 * Supplies the constructor's Context and maps MerchantPaymentEnterInfoActivityManager to the
 * injected MerchantPaymentEnterInfoActivityManagerImpl for MerchantPaymentEnterInfoActivity. With
 * library = true, unused providers here cause no graph error.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.ptom.MerchantPaymentEnterInfoActivityManager;
import com.dortenor.tapandgo.activity.manager.ptom.MerchantPaymentEnterInfoActivityManagerImpl;
import com.dortenor.tapandgo.activity.ptom.MerchantPaymentEnterInfoActivity;

import dagger.Module;
import dagger.Provides;

@Module(injects = {MerchantPaymentEnterInfoActivity.class}, library = true)
public class MerchantPaymentEnterInfoActivityModule {
    private Context context;

    public MerchantPaymentEnterInfoActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return this.context;
    }

    @Provides
    MerchantPaymentEnterInfoActivityManager
    provideAuthPaymentEnterInfoActivityManager(MerchantPaymentEnterInfoActivityManagerImpl manager) {
        return manager;
    }
}
