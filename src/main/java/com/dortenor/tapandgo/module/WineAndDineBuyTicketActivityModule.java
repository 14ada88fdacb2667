/*
 * Supplies WineAndDineBuyTicketActivity's dependencies from a Context fixed at construction and
 * from an interface binding that resolves to the graph-built
 * WineAndDineBuyTicketActivityManagerImpl.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineBuyTicketActivityManager;
import com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineBuyTicketActivityManagerImpl;
import com.dortenor.tapandgo.activity.offerlegacy.wineanddine.WineAndDineBuyTicketActivity;

import dagger.Module;
import dagger.Provides;

/**
 * Dagger module to satisfy the dependencies of WineAndDineBuyTicketActivity.
 */

@Module(
        injects = {
                WineAndDineBuyTicketActivity.class
        },
        library = true
)
public class WineAndDineBuyTicketActivityModule {
    // Set once by the constructor and returned by every provideContext call; a null argument would
    // be handed out as null.
    private Context context;

    public WineAndDineBuyTicketActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext(){
        return this.context;
    }

    @Provides
    WineAndDineBuyTicketActivityManager providesWineAndDineBuyTicketActivityManager(WineAndDineBuyTicketActivityManagerImpl manager){
        return manager;
    }
}
