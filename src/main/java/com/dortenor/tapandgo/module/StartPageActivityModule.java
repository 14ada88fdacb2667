/*
 * Dagger 1 module for the start-page and payment activities. It supplies the Context passed to its
 * constructor and maps three interfaces to their implementation classes, which the graph then
 * builds. The two controller bindings are singletons, so within one graph every listed activity
 * receives the same controller instance. Each request for StartPageActivityManager gets a new
 * manager.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.RemotePaymentActivity;
import com.dortenor.tapandgo.activity.manager.startpage.StartPageActivityManager;
import com.dortenor.tapandgo.activity.manager.startpage.StartPageActivityManagerImpl;
import com.dortenor.tapandgo.activity.ptom.MerchantPaymentActivity;
import com.dortenor.tapandgo.activity.ptom.MerchantPaymentPrepareActivity;
import com.dortenor.tapandgo.activity.startpage.StartPageActivity;
import com.dortenor.tapandgo.activity.startpage.StartPageAddPlasticCardActivity;
import com.dortenor.tapandgo.activity.startpage.StartPageNonPlasticCardModeActivity;
import com.dortenor.tapandgo.activity.startpage.StartPagePlasticCardModeOnlyActivity;
import com.dortenor.tapandgo.simcard.controller.CRSController;
import com.dortenor.tapandgo.simcard.controller.CRSControllerImpl;
import com.dortenor.tapandgo.simcard.controller.WalletPinController;
import com.dortenor.tapandgo.simcard.controller.WalletPinControllerImpl;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * library = true stops graph validation from failing when an activity does not use every binding
 * declared here.
 */
@Module(
        injects = {
                StartPageActivity.class,
                StartPageNonPlasticCardModeActivity.class,
                StartPagePlasticCardModeOnlyActivity.class,
                StartPageAddPlasticCardActivity.class,
                RemotePaymentActivity.class,
                MerchantPaymentActivity.class,
                MerchantPaymentPrepareActivity.class
        },
        library = true
)
public class StartPageActivityModule {

    private Context context;

    // Stored unchanged and handed out by provideContext, with no null check.
    public StartPageActivityModule(Context context) {
        this.context = context;
    }

    @Provides Context provideContext() {
        return this.context;
    }

    @Provides
    StartPageActivityManager provideStartPageActivityManager(
            StartPageActivityManagerImpl startPageActivityManagerImpl){
        return startPageActivityManagerImpl;
    }

    // This @Singleton is what makes the adapter register the binding as a singleton. Without it,
    // each injection would get its own CRSControllerImpl.
    @Provides @Singleton
    CRSController provideCRSController(CRSControllerImpl controller) {
        return controller;
    }

    @Provides @Singleton
    WalletPinController provideWalletPinController(WalletPinControllerImpl impl) {
        return impl;
    }

}
