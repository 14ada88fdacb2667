/*
 * Binds the Context passed to the constructor and maps MainFragmentActivityManager to the injected
 * MainFragmentActivityManagerImpl for MainFragmentActivity. A null Context given here would be
 * returned as it is by provideContext.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.MainFragmentActivity;
import com.dortenor.tapandgo.activity.manager.MainFragmentActivityManager;
import com.dortenor.tapandgo.activity.manager.MainFragmentActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(injects = {MainFragmentActivity.class}, library = true)
public class MainFragmentActivityModule {
    private Context context;

    public MainFragmentActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return this.context;
    }

    @Provides
    MainFragmentActivityManager provideMainFragmentActivityManager(MainFragmentActivityManagerImpl manager) {
        return manager;
    }
}
