/*
 * Dagger 1 module for PINValidateActivity that supplies the Context given to its constructor and
 * binds the manager interface to PINValidateActivityManagerImpl.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.PINValidateActivity;
import com.dortenor.tapandgo.activity.manager.PINValidateActivityManager;
import com.dortenor.tapandgo.activity.manager.PINValidateActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module (injects = PINValidateActivity.class, library = true)
public class PINValidateActivityModule {

    private Context context;

    public PINValidateActivityModule(Context context)
    {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    PINValidateActivityManager providePINValidateActivityManager(PINValidateActivityManagerImpl manager){
        // Returns the graph-built Impl as is, so requests for the interface get exactly what the
        // Impl binding yields.
        return manager;
    }

}
