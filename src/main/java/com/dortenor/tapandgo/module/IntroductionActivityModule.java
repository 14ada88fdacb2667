package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.IntroductionActivity;
import com.dortenor.tapandgo.activity.manager.IntroductionActivityManager;
import com.dortenor.tapandgo.activity.manager.IntroductionActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

/**
 * Only IntroductionActivity can be injected from this graph. library = true stops Dagger reporting
 * provided types that nothing uses.
 */
@Module(injects = IntroductionActivity.class, library = true)
public class IntroductionActivityModule {

    private Context context;

    public IntroductionActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    /**
     * Binds the interface to its Impl. Dagger builds the Impl itself, so it needs a constructor
     * Dagger can inject.
     */
    @Provides
    IntroductionActivityManager providesIntroductionActivityManager(IntroductionActivityManagerImpl manager) {
        return manager;
    }

}
