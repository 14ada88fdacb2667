/*
 * Supplies SlaveAccountSetupActivity with a SlaveAccountSetupActivityManager implemented by
 * SlaveAccountSetupActivityManagerImpl, along with the module's Context.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.parentalcontrol.SlaveAccountSetupActivityManager;
import com.dortenor.tapandgo.activity.manager.parentalcontrol.SlaveAccountSetupActivityManagerImpl;
import com.dortenor.tapandgo.activity.parentalcontrol.SlaveAccountSetupActivity;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = {SlaveAccountSetupActivity.class},
        library = true
)
public class SlaveAccountSetupActivityModule{
    private Context context;

    // Any Context given here, null included, is what provideContext returns.
    public SlaveAccountSetupActivityModule(Context context){
        this.context = context;
    }

    @Provides
    Context provideContext(){
        return context;
    }

    @Provides
    SlaveAccountSetupActivityManager provideSlaveAccountSetupActivityManager (SlaveAccountSetupActivityManagerImpl manager){
        return manager;
    }
}
