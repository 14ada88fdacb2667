/*
 * Supplies a Context and binds the RubberBandOwnedTicketActivityManager interface to its Impl, for
 * injection into RubberBandOwnedTicketActivity; library = true lets unused bindings pass graph
 * validation.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandOwnedTicketActivityManager;
import com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandOwnedTicketActivityManagerImpl;
import com.dortenor.tapandgo.activity.offerlegacy.rubberband.RubberBandOwnedTicketActivity;

import dagger.Module;
import dagger.Provides;

@Module(
		injects = RubberBandOwnedTicketActivity.class,
		library = true
)
public class RubberBandOwnedTicketActivityModule {

    /**
     * Returned as is by provideContext; a null passed to the constructor is handed on as null.
     */
    private Context context;

    public RubberBandOwnedTicketActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    RubberBandOwnedTicketActivityManager providesRubberBandOwnedTicketActivityManager(RubberBandOwnedTicketActivityManagerImpl manager) {
        return manager;
    }
}
