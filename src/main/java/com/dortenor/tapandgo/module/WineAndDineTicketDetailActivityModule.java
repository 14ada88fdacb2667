/*
 * Supplies WineAndDineTicketDetailActivity's dependencies: the Context given at construction and,
 * for the manager interface, the WineAndDineTicketDetailActivityManagerImpl that the graph
 * constructs.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineTicketDetailActivityManager;
import com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineTicketDetailActivityManagerImpl;
import com.dortenor.tapandgo.activity.offerlegacy.wineanddine.WineAndDineTicketDetailActivity;

import dagger.Module;
import dagger.Provides;

/**
 * Dagger module to satisfy the dependencies of WineAndDineTicketDetailActivity.
 */

@Module(
        injects = {
                WineAndDineTicketDetailActivity.class
        },
        library = true
)
public class WineAndDineTicketDetailActivityModule {
    // Shared by every Context request served from this module; the module copies nothing, so
    // callers get the supplied object itself.
    private Context context;

    public WineAndDineTicketDetailActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext(){
        return this.context;
    }

    @Provides
    WineAndDineTicketDetailActivityManager providesWineAndDineTicketDetailActivityManager(WineAndDineTicketDetailActivityManagerImpl manager){
        return manager;
    }
}
