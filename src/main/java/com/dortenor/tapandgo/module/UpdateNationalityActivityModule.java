/*
 * Dagger 1 module for UpdateNationalityActivity. It returns the Context it was constructed with as
 * the Context binding, and it returns the injected manager implementation unchanged as the manager
 * interface. library = true keeps unused bindings from being reported.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.UpdateNationalityActivity;
import com.dortenor.tapandgo.activity.manager.UpdateNationalityActivityManager;
import com.dortenor.tapandgo.activity.manager.UpdateNationalityActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the dependencies injected into UpdateNationalityActivity
 */
@Module(
        injects = UpdateNationalityActivity.class,
        library = true)
public class UpdateNationalityActivityModule {

    private Context context;

    public UpdateNationalityActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    UpdateNationalityActivityManager providesUpdateNationalityActivityManager(UpdateNationalityActivityManagerImpl impl) {
        return impl;
    }

}
