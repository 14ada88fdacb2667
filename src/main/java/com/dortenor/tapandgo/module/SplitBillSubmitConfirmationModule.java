/*
 * Dagger 1 module that supplies the Context it was built with and exposes
 * SplitBillSubmitConfirmationManagerImpl under its manager interface, for injection into
 * SplitBillSubmitConfirmation.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.splitbill.SplitBillSubmitConfirmationManager;
import com.dortenor.tapandgo.activity.manager.splitbill.SplitBillSubmitConfirmationManagerImpl;
import com.dortenor.tapandgo.activity.splitbill.SplitBillSubmitConfirmation;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = {
                SplitBillSubmitConfirmation.class,
        },
        library = true
)
public class SplitBillSubmitConfirmationModule {

    private Context context;

    // The context is stored as given, with no null check, and provideContext returns it for as
    // long as the module lives.
    public SplitBillSubmitConfirmationModule(Context context) {
        this.context = context;
    }

    @Provides Context provideContext() {
        return this.context;
    }

    @Provides SplitBillSubmitConfirmationManager provideSplitBillSubmitConfirmationManager(
           SplitBillSubmitConfirmationManagerImpl manager){
        return manager;
    }

}
