/*
 * Binds the manager and three controller interfaces for PINInitActivity to implementations that
 * Dagger constructs itself, and supplies the constructor's Context; each provides method just
 * returns its argument, so the parameter type picks the implementation.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.PINInitActivity;
import com.dortenor.tapandgo.activity.manager.PINInitActivityManager;
import com.dortenor.tapandgo.activity.manager.PINInitActivityManagerImplDev;
import com.dortenor.tapandgo.simcard.controller.CRSController;
import com.dortenor.tapandgo.simcard.controller.CRSControllerImpl;
import com.dortenor.tapandgo.simcard.controller.MPPController;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.simcard.controller.WalletPinController;
import com.dortenor.tapandgo.simcard.controller.WalletPinControllerImpl;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * library = true stops Dagger from failing when PINInitActivity leaves some of these bindings
 * unused.
 */
@Module(
        injects = PINInitActivity.class,
        library = true)
public class PINInitActivityModule {
    private Context context;

    /**
     * The Context is kept by reference and handed out unchanged on every request.
     */
    public PINInitActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    PINInitActivityManager providePINInitActivityManager(PINInitActivityManagerImplDev manager) {
        return manager;
    }

    /**
     * Singleton: the graph builds this controller once and reuses it, while the manager binding
     * above has no such scope.
     */
    @Provides
    @Singleton
    WalletPinController provideWalletPinController(WalletPinControllerImpl controller) {
        return controller;
    }

    @Provides
    @Singleton
    CRSController provideCRSController(CRSControllerImpl controller) {
        return controller;
    }

    @Provides
    @Singleton
    MPPController provideMPPController(MPPControllerImpl controller) {
        return controller;
    }

}
