/*
 * Dagger 1 library module declared to inject UpdateCardFaceActivity. It provides its constructor's
 * Context and binds UpdateCardFaceActivityManager to UpdateCardFaceActivityManagerImpl.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.UpdateCardFaceActivity;
import com.dortenor.tapandgo.activity.manager.cardimageupdater.UpdateCardFaceActivityManager;
import com.dortenor.tapandgo.activity.manager.cardimageupdater.UpdateCardFaceActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(injects = UpdateCardFaceActivity.class, library = true)
public class UpdateCardFaceActivityModule
{

    /**
     * Stored once and returned on every provideContext call, with no null check.
     */
    private Context context;

    public UpdateCardFaceActivityModule(Context context)
    {
        this.context = context;
    }

    @Provides
    Context provideContext()
    {
        return this.context;
    }

    @Provides
    UpdateCardFaceActivityManager provideUpdateCardFaceActivityManager(UpdateCardFaceActivityManagerImpl manager)
    {
        // Returns the graph-built Impl unchanged, so requests for the interface receive that
        // implementation.
        return manager;
    }
}
