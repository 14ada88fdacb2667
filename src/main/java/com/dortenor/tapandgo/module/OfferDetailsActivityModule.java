/*
 * Dagger 1 library module for OfferDetailsActivity that supplies the constructor's Context and
 * binds the offer-details manager interface to its implementation.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.OfferDetailsActivity;
import com.dortenor.tapandgo.activity.manager.OfferDetailsActivityManager;
import com.dortenor.tapandgo.activity.manager.OfferDetailsActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(injects = OfferDetailsActivity.class, library = true)
public class OfferDetailsActivityModule {

    private Context context;

    public OfferDetailsActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    OfferDetailsActivityManager provideOfferDetailsActivityManager(OfferDetailsActivityManagerImpl manager) {
        return manager;
    }
}
