/*
 * Provides SlaveHistoryActivity with a SlaveHistoryActivityManager backed by
 * SlaveHistoryActivityManagerImpl, and exposes the Context supplied when the module is
 * constructed.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.parentalcontrol.SlaveHistoryActivityManager;
import com.dortenor.tapandgo.activity.manager.parentalcontrol.SlaveHistoryActivityManagerImpl;
import com.dortenor.tapandgo.activity.parentalcontrol.SlaveHistoryActivity;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = {
                SlaveHistoryActivity.class
        },
        library = true
)
public class SlaveHistoryActivityModule {
    private Context context;

    // This Context is later returned unchanged by provideContext, with no null check.
    public SlaveHistoryActivityModule(Context context){
        this.context = context;
    }

    @Provides
    Context provideContext(){
        return context;
    }

    @Provides
    SlaveHistoryActivityManager providesHistoryFragmentManager (SlaveHistoryActivityManagerImpl manager){
        return manager;
    }
}
