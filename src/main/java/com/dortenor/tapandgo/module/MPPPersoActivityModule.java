/*
 * Supplies the Context given at construction and exposes an MPPPersoActivityManagerImplDev as the
 * MPPPersoActivityManager that MPPPersoActivity receives. Because library = true, either provider
 * may go unused without a graph error.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.MPPPersoActivity;
import com.dortenor.tapandgo.activity.manager.MPPPersoActivityManager;
import com.dortenor.tapandgo.activity.manager.MPPPersoActivityManagerImplDev;

import dagger.Module;
import dagger.Provides;

@Module(injects = {MPPPersoActivity.class}, library = true)
public class MPPPersoActivityModule {
    private Context context;

    public MPPPersoActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return this.context;
    }

    @Provides
    MPPPersoActivityManager providePrepareActivityManager(MPPPersoActivityManagerImplDev manager) {
        return manager;
    }
}
