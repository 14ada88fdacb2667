/*
 * Supplies WineAndDineIntroActivity's dependencies: its Context is the one passed in at
 * construction, and its manager interface is answered with the WineAndDineIntroActivityManagerImpl
 * the graph creates.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineIntroActivityManager;
import com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineIntroActivityManagerImpl;
import com.dortenor.tapandgo.activity.offerlegacy.wineanddine.WineAndDineIntroActivity;

import dagger.Module;
import dagger.Provides;

/**
 * Dagger module to satisfy the dependencies of WineAndDineIntroActivity.
 */

@Module(
        injects = {
                WineAndDineIntroActivity.class
        },
        library = true
)
public class WineAndDineIntroActivityModule {
    private Context context;

    public WineAndDineIntroActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext(){
        return this.context;
    }

    @Provides
    WineAndDineIntroActivityManager providesWineAndDineIntroActivityManager(WineAndDineIntroActivityManagerImpl manager){
        return manager;
    }
}
