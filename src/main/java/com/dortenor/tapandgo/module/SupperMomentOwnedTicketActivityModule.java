/*
 * Dagger 1 module for SupperMomentOwnedTicketActivity that provides the Context passed to its
 * constructor and binds the owned-ticket manager interface to its Impl class.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment.SupperMomentOwnedTicketActivityManager;
import com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment.SupperMomentOwnedTicketActivityManagerImpl;
import com.dortenor.tapandgo.activity.offerlegacy.suppermoment.SupperMomentOwnedTicketActivity;

import dagger.Module;
import dagger.Provides;

/**
 * library = true keeps unused bindings here from being reported when the graph is validated.
 */
@Module(injects = {SupperMomentOwnedTicketActivity.class}, library = true)
public class SupperMomentOwnedTicketActivityModule {

    private Context context;

    public SupperMomentOwnedTicketActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    SupperMomentOwnedTicketActivityManager providesSupperMomentOwnedTicketActivityManager(
            SupperMomentOwnedTicketActivityManagerImpl manager) {
        // Hands back the Impl that the graph built, unchanged and typed as the interface.
        return manager;
    }
}
