/*
 * Supplies a Context and the slave-setting manager to the three listed activities. The Context is
 * whatever was passed to the constructor, and the manager is the
 * AbstractSlaveSettingActivityManagerImpl instance the graph provides, handed out as its abstract
 * type.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.parentalcontrol.AbstractSlaveSettingActivityManager;
import com.dortenor.tapandgo.activity.manager.parentalcontrol.AbstractSlaveSettingActivityManagerImpl;
import com.dortenor.tapandgo.activity.parentalcontrol.SlaveAlertSettingActivity;
import com.dortenor.tapandgo.activity.parentalcontrol.SlaveOnlinePaymentActivity;
import com.dortenor.tapandgo.activity.parentalcontrol.SlaveProfileActivity;

import dagger.Module;
import dagger.Provides;

/**
 * library = true stops the graph from reporting these provides methods as unused when no injected
 * activity asks for them.
 */
@Module(
        injects = {
                SlaveProfileActivity.class,
                SlaveAlertSettingActivity.class,
                SlaveOnlinePaymentActivity.class
        },
        library = true
)
public class SlaveSettingActivityModule {
    private Context context;

    public SlaveSettingActivityModule(Context context){
        this.context = context;
    }

    @Provides
    Context provideContext(){
        return context;
    }

    @Provides
    AbstractSlaveSettingActivityManager provideAbstractSlaveSettingActivityManager(AbstractSlaveSettingActivityManagerImpl manager){
        return manager;
    }
}
