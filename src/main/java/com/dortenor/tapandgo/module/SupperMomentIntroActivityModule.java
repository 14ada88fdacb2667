/*
 * Dagger 1 module for SupperMomentIntroActivity and SupperMomentPremiumIntroActivity. It provides
 * the Context given at construction and binds each manager interface to its Impl class, so
 * injection sites ask for the interface and receive the Impl that the graph builds.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment.SupperMomentIntroActivityManager;
import com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment.SupperMomentIntroActivityManagerImpl;
import com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment.SupperMomentPremiumIntroActivityManager;
import com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment.SupperMomentPremiumIntroActivityManagerImpl;
import com.dortenor.tapandgo.activity.offerlegacy.suppermoment.SupperMomentIntroActivity;
import com.dortenor.tapandgo.activity.offerlegacy.suppermoment.SupperMomentPremiumIntroActivity;

import dagger.Module;
import dagger.Provides;

@Module(injects = {SupperMomentIntroActivity.class, SupperMomentPremiumIntroActivity.class},
        library = true)
public class SupperMomentIntroActivityModule {

    // Set once by the constructor and not checked, so a null Context is provided as null.
    private Context context;

    public SupperMomentIntroActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    SupperMomentIntroActivityManager providesSupperMomentIntroActivityManager(
            SupperMomentIntroActivityManagerImpl manager) {
        // Returns the argument unchanged; Dagger builds the Impl, and this method only exposes it
        // as the interface type.
        return manager;
    }

    @Provides
    SupperMomentPremiumIntroActivityManager providesSupperMomentPremiumIntroActivityManager(
            SupperMomentPremiumIntroActivityManagerImpl manager) {
        return manager;
    }
}
