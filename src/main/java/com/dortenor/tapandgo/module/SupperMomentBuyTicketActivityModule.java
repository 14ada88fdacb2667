/*
 * Dagger 1 module that supplies its constructor's Context and exposes
 * SupperMomentBuyTicketActivityManagerImpl as SupperMomentBuyTicketActivityManager for
 * SupperMomentBuyTicketActivity, building a new manager on every request.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment.SupperMomentBuyTicketActivityManager;
import com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment.SupperMomentBuyTicketActivityManagerImpl;
import com.dortenor.tapandgo.activity.offerlegacy.suppermoment.SupperMomentBuyTicketActivity;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = {
                SupperMomentBuyTicketActivity.class
        },
        library = true
)
public class SupperMomentBuyTicketActivityModule {

    private Context context;

    // The context is kept exactly as passed, with no null check, and is returned by each
    // provideContext call.
    public SupperMomentBuyTicketActivityModule(Context context) {
        this.context = context;
    }

    @Provides Context provideContext() {
        return this.context;
    }

    @Provides
    SupperMomentBuyTicketActivityManager providesSupperMomentBuyTicketActivityManager(
            SupperMomentBuyTicketActivityManagerImpl manager){
        return manager;
    }
}
