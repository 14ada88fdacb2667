/*
 * Binds SlaveAccountSettingActivityManager to SlaveAccountSettingActivityManagerImpl for injection
 * into SlaveAccountSettingActivity, and provides the Context the module was created with.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.parentalcontrol.SlaveAccountSettingActivityManager;
import com.dortenor.tapandgo.activity.manager.parentalcontrol.SlaveAccountSettingActivityManagerImpl;
import com.dortenor.tapandgo.activity.parentalcontrol.SlaveAccountSettingActivity;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = {SlaveAccountSettingActivity.class},
        library = true
)
public class SlaveAccountSettingActivityModule{
    private Context context;

    // The stored Context is handed out as is by provideContext; null is not rejected.
    public SlaveAccountSettingActivityModule(Context context){
        this.context = context;
    }

    @Provides
    Context provideContext(){
        return context;
    }

    @Provides
    SlaveAccountSettingActivityManager provideSlaveAccountSettingActivityManager(SlaveAccountSettingActivityManagerImpl manager){
        return manager;
    }
}
