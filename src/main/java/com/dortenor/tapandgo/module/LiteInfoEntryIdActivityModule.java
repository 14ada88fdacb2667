/*
 * Holds a Context from its constructor and provides it, along with
 * LiteInfoEntryIdActivityManagerImpl under its LiteInfoEntryIdActivityManager interface, for
 * injection into LiteInfoEntryIdActivity.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.LiteInfoEntryIdActivity;
import com.dortenor.tapandgo.activity.manager.LiteInfoEntryIdActivityManager;
import com.dortenor.tapandgo.activity.manager.LiteInfoEntryIdActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(injects = LiteInfoEntryIdActivity.class, library = true)
public class LiteInfoEntryIdActivityModule {

    private Context context;

    public LiteInfoEntryIdActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    LiteInfoEntryIdActivityManager provideLiteInfoEntryIdActivityManager(LiteInfoEntryIdActivityManagerImpl manager) {
        return manager;
    }

}
