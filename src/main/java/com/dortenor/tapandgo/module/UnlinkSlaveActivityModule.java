/*
 * Dagger 1 library module declared to inject UnlinkSlaveActivity. It hands out the Context it was
 * constructed with and binds UnlinkSlaveActivityManager to UnlinkSlaveActivityManagerImpl.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.parentalcontrol.UnlinkSlaveActivityManager;
import com.dortenor.tapandgo.activity.manager.parentalcontrol.UnlinkSlaveActivityManagerImpl;
import com.dortenor.tapandgo.activity.parentalcontrol.UnlinkSlaveActivity;

import dagger.Module;
import dagger.Provides;

@Module(injects = UnlinkSlaveActivity.class, library = true)
public class UnlinkSlaveActivityModule
{

    /**
     * Returned as is for every Context request; a null passed to the constructor is provided as
     * null.
     */
    private Context context;

    public UnlinkSlaveActivityModule(Context context)
    {
        this.context = context;
    }

    @Provides
    Context provideContext()
    {
        return this.context;
    }

    @Provides
    UnlinkSlaveActivityManager provideUnlinkSlaveActivityManager(UnlinkSlaveActivityManagerImpl manager)
    {
        // The graph supplies the Impl and the method returns it unchanged, tying the interface to
        // that class.
        return manager;
    }

}
