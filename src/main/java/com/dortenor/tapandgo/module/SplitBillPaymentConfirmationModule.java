/*
 * Supplies SplitBillPaymentConfirmation with a Context, namely the one given to the constructor,
 * and a SplitBillPaymentConfirmationManager, which is the Impl instance from the graph returned as
 * the interface.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.splitbill.SplitBillPaymentConfirmationManager;
import com.dortenor.tapandgo.activity.manager.splitbill.SplitBillPaymentConfirmationManagerImpl;
import com.dortenor.tapandgo.activity.splitbill.SplitBillPaymentConfirmation;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = {
                SplitBillPaymentConfirmation.class
        },
        library = true
)
public class SplitBillPaymentConfirmationModule {
    private Context context;

    public SplitBillPaymentConfirmationModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext(){return context;}

    // Takes the Impl as a parameter so the graph builds it along with its dependencies; the method
    // adds no logic.
    @Provides
    SplitBillPaymentConfirmationManager provideSplitBillPaymentConfirmationManager(SplitBillPaymentConfirmationManagerImpl manager){return manager;}
}
