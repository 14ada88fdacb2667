/*
 * Dagger 1 library module declared to inject TutorialActivity. It supplies the Context it was
 * constructed with and binds TutorialActivityManager to TutorialActivityManagerImpl.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.TutorialActivity;
import com.dortenor.tapandgo.activity.manager.TutorialActivityManager;
import com.dortenor.tapandgo.activity.manager.TutorialActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(injects = TutorialActivity.class, library = true)
public class TutorialActivityModule
{

    /**
     * Kept for the module's lifetime; there is no null check, so a null Context is provided as
     * null.
     */
    private Context context;

    public TutorialActivityModule(Context context)
    {
        this.context = context;
    }

    @Provides
    Context provideContext()
    {
        return this.context;
    }

    @Provides
    TutorialActivityManager provideTutorialActivityManager(TutorialActivityManagerImpl manager)
    {
        // The graph builds the Impl and passes it in; returning it as is makes requests for the
        // interface resolve to that class.
        return manager;
    }

}
