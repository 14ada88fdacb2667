/*
 * Keeps the Context passed to its constructor and provides it, together with
 * LiteActivationWithIdActivityManagerImpl bound to its LiteActivationWithIdActivityManager
 * interface, for injection into LiteActivationWithIdActivity.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.LiteActivationWithIdActivity;
import com.dortenor.tapandgo.activity.manager.LiteActivationWithIdActivityManager;
import com.dortenor.tapandgo.activity.manager.LiteActivationWithIdActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(injects = LiteActivationWithIdActivity.class, library = true)
public class LiteActivationWithIdActivityModule {

    private Context context;

    public LiteActivationWithIdActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    LiteActivationWithIdActivityManager provideLiteActivationWithIdActivityManager(LiteActivationWithIdActivityManagerImpl manager) {
        return manager;
    }

}
