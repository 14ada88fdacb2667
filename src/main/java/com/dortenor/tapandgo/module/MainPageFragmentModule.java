package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.fragment.MainPageFragment;
import com.dortenor.tapandgo.fragment.manager.MainPageFragmentManager;
import com.dortenor.tapandgo.fragment.manager.MainPageFragmentManagerImpl;

import dagger.Module;
import dagger.Provides;

/**
 * Supplies the Context passed to the constructor and binds MainPageFragmentManager to
 * MainPageFragmentManagerImpl. library = true keeps unused bindings from failing validation.
 */
@Module(injects = {MainPageFragment.class}, library = true)
public class MainPageFragmentModule {
    private Context context;

    public MainPageFragmentModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return this.context;
    }

    @Provides
    MainPageFragmentManager provideMainPageFragmentManager(MainPageFragmentManagerImpl manager) {
        return manager;
    }
}
