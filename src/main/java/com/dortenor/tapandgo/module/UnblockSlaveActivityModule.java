/*
 * Dagger 1 library module declared to inject UnblockSlaveActivity. It provides the Context passed
 * to its constructor and maps UnblockSlaveActivityManager onto UnblockSlaveActivityManagerImpl.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.parentalcontrol.UnblockSlaveActivityManager;
import com.dortenor.tapandgo.activity.manager.parentalcontrol.UnblockSlaveActivityManagerImpl;
import com.dortenor.tapandgo.activity.parentalcontrol.UnblockSlaveActivity;

import dagger.Module;
import dagger.Provides;

@Module(injects = UnblockSlaveActivity.class, library = true)
public class UnblockSlaveActivityModule
{

    /**
     * The same instance is returned on every provideContext call; it is not checked for null.
     */
    private Context context;

    public UnblockSlaveActivityModule(Context context)
    {
        this.context = context;
    }

    @Provides
    Context provideContext()
    {
        return this.context;
    }

    @Provides
    UnblockSlaveActivityManager provideUnblockSlaveActivityManager(UnblockSlaveActivityManagerImpl manager)
    {
        // The Impl is built by the graph and returned unchanged, so the interface binding resolves
        // to this one implementation.
        return manager;
    }

}
