/*
 * Dagger 1 module for MerchantShowQrActivity that supplies the Context it was built with and maps
 * the QR manager interface to its implementation.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.ptom.MerchantShowQrActivityManager;
import com.dortenor.tapandgo.activity.manager.ptom.MerchantShowQrActivityManagerImpl;
import com.dortenor.tapandgo.activity.ptom.MerchantShowQrActivity;

import dagger.Module;
import dagger.Provides;

@Module(injects = MerchantShowQrActivity.class, library = true)
public class MerchantShowQrActivityModule {

    private Context context;

    public MerchantShowQrActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    MerchantShowQrActivityManager provideMerchantShowQrActivityManager(MerchantShowQrActivityManagerImpl manager) {
        return manager;
    }
}
