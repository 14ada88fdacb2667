/*
 * Supplies WineAndDineOwnedTicketActivity's dependencies: a Context captured at construction and
 * the manager interface, resolved to the graph-created WineAndDineOwnedTicketActivityManagerImpl.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineOwnedTicketActivityManager;
import com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineOwnedTicketActivityManagerImpl;
import com.dortenor.tapandgo.activity.offerlegacy.wineanddine.WineAndDineOwnedTicketActivity;

import dagger.Module;
import dagger.Provides;

/**
 * Dagger module to satisfy the dependencies of WineAndDineOwnedTicketActivity.
 */

@Module(
        injects = {
                WineAndDineOwnedTicketActivity.class
        },
        library = true
)
public class WineAndDineOwnedTicketActivityModule {
    // Not final, but only the constructor assigns it, so each provideContext call returns the same
    // reference, or null if the module was built with null.
    private Context context;

    public WineAndDineOwnedTicketActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext(){
        return this.context;
    }

    @Provides
    WineAndDineOwnedTicketActivityManager providesWineAndDineOwnedTicketActivityManager(WineAndDineOwnedTicketActivityManagerImpl manager){
        return manager;
    }
}
