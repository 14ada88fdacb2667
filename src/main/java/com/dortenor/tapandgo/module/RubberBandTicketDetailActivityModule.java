/*
 * Binds RubberBandTicketDetailActivityManager to its Impl and exposes the Context given at
 * construction, for injecting RubberBandTicketDetailActivity.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandTicketDetailActivityManager;
import com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandTicketDetailActivityManagerImpl;
import com.dortenor.tapandgo.activity.offerlegacy.rubberband.RubberBandTicketDetailActivity;

import dagger.Module;
import dagger.Provides;

@Module(
		injects = RubberBandTicketDetailActivity.class,
		library = true
)
public class RubberBandTicketDetailActivityModule {

    /**
     * Nothing here reassigns it after the constructor, so provideContext returns the constructor
     * argument, null included.
     */
    private Context context;

    public RubberBandTicketDetailActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }
    
    
    @Provides
    RubberBandTicketDetailActivityManager providesRubberBandTicketDetailActivityManager(RubberBandTicketDetailActivityManagerImpl manager) {
        return manager;
    }
}
