/*
 * Dagger 1 module for AirtimeConfirmationActivity that supplies the Context passed to its
 * constructor and binds the manager interface to AirtimeConfirmationActivityManagerImpl.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.topup.AirtimeConfirmationActivityManager;
import com.dortenor.tapandgo.activity.manager.topup.AirtimeConfirmationActivityManagerImpl;
import com.dortenor.tapandgo.activity.topup.AirtimeConfirmationActivity;

import dagger.Module;
import dagger.Provides;

@Module(
		injects = {AirtimeConfirmationActivity.class},
		library = true
)
public class AirtimeConfirmationActivityModule {
    private Context context;

    public AirtimeConfirmationActivityModule(Context context)
    {
        this.context = context;
    }

    @Provides Context provideContext()
    {
        return context;
    }

    // Returns the injected implementation unchanged, so a request for the interface gets whatever
    // the Impl binding produces.
    @Provides
    AirtimeConfirmationActivityManager provideAirtimeConfirmationActivity(AirtimeConfirmationActivityManagerImpl manager) {
        return manager;
    }
}
