/*
 * Dagger 1 module for ParentalControlFragment that exposes the Context given at construction and
 * binds the fragment's manager interface to its Impl.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.parentalcontrol.ParentalControlFragmentManager;
import com.dortenor.tapandgo.activity.manager.parentalcontrol.ParentalControlFragmentManagerImpl;
import com.dortenor.tapandgo.activity.parentalcontrol.ParentalControlFragment;

import dagger.Module;
import dagger.Provides;

@Module (injects = ParentalControlFragment.class, library = true)
public class ParentalControlFragmentModule {

    // Stored once by the constructor and returned unchanged by every provideContext call.
    private Context context;

    public ParentalControlFragmentModule(Context context)
    {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    // Returns the Impl exactly as the graph built it, so the interface binding yields the same
    // object.
    @Provides
    ParentalControlFragmentManager provideParentalControlFragmentManager(ParentalControlFragmentManagerImpl manager){ return manager; }

}
