/*
 * Supplies SettingFragment with the Context given at construction. It also binds
 * SettingActivityManager to SettingActivityManagerImpl, whose instance the graph creates and hands
 * to provideSettingActivityManager to return as-is.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.fragment.SettingFragment;
import com.dortenor.tapandgo.fragment.manager.SettingActivityManager;
import com.dortenor.tapandgo.fragment.manager.SettingActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = SettingFragment.class,
        library = true
)
public class SettingFragmentModule {

    /**
     * Assigned once by the constructor and never changed in this class.
     */
    private Context context;

    public SettingFragmentModule(Context context){
        this.context = context;
    }

    @Provides
    Context provideContext(){
        return context;
    }

    @Provides
    SettingActivityManager provideSettingActivityManager(SettingActivityManagerImpl manager){
        return manager;
    }

}
