/*
 * Binds SlaveShowQrActivityManager to its Impl and hands out the Context given at construction,
 * for injection into SlaveShowQrActivity.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.parentalcontrol.SlaveShowQrActivityManager;
import com.dortenor.tapandgo.activity.manager.parentalcontrol.SlaveShowQrActivityManagerImpl;
import com.dortenor.tapandgo.activity.parentalcontrol.SlaveShowQrActivity;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = {
                SlaveShowQrActivity.class
        },
        library = true
)
public class SlaveShowQrActivityModule {
    // Stored as given, with no null check; provideContext returns exactly this reference.
    private Context context;

    public SlaveShowQrActivityModule(Context context){
        this.context = context;
    }

    @Provides
    Context provideContext(){
        return context;
    }

    // The Impl arrives already built by the graph; this method only widens it to the interface.
    @Provides
    SlaveShowQrActivityManager provideSlaveShowQrActivityManager(SlaveShowQrActivityManagerImpl manager){
        return manager;
    }
}
