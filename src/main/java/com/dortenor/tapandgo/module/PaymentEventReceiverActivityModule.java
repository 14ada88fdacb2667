/*
 * Dagger module that lets an object graph inject PaymentEventReceiveActivity. It returns the
 * Context given to its constructor and binds the MPPController and activity manager interfaces to
 * implementations that Dagger builds and passes in.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.PaymentEventReceiveActivity;
import com.dortenor.tapandgo.activity.manager.PaymentEventReceiverActivityManager;
import com.dortenor.tapandgo.activity.manager.PaymentEventReceiverActivityManagerImpl;
import com.dortenor.tapandgo.simcard.controller.MPPController;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * library = true keeps Dagger's compile-time check from failing on bindings that no listed class
 * consumes.
 */
@Module(
        injects = {
                PaymentEventReceiveActivity.class
        },
        library = true
)

public class PaymentEventReceiverActivityModule {

    private Context context;

    public PaymentEventReceiverActivityModule(Context context) {
        this.context = context;
    }

    @Provides Context provideContext() {
        return context;
    }

    @Provides
    @Singleton
    MPPController provideMPPController(MPPControllerImpl controller) {
        return controller;
    }

    @Provides
    PaymentEventReceiverActivityManager providePaymentEventReceiverActivityManager(PaymentEventReceiverActivityManagerImpl manager) {
        return manager;
    }

}
