/*
 * Dagger 1 library module declared to inject UpdateDeviceKeyActivity. It provides the Context it
 * was built with and maps UpdateDeviceKeyActivityManager onto UpdateDeviceKeyActivityManagerImpl.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.cashinout.UpdateDeviceKeyActivity;
import com.dortenor.tapandgo.activity.manager.cashinout.UpdateDeviceKeyActivityManager;
import com.dortenor.tapandgo.activity.manager.cashinout.UpdateDeviceKeyActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(injects = UpdateDeviceKeyActivity.class, library = true)
public class UpdateDeviceKeyActivityModule
{

    /**
     * Kept for the module's lifetime and returned on each request; a null argument is passed on as
     * null.
     */
    private Context context;

    public UpdateDeviceKeyActivityModule(Context context)
    {
        this.context = context;
    }

    @Provides
    Context provideContext()
    {
        return this.context;
    }

    @Provides
    UpdateDeviceKeyActivityManager provideUpdateDeviceKeyActivityManager(UpdateDeviceKeyActivityManagerImpl manager)
    {
        // The graph constructs the Impl and this returns it unchanged, so the interface resolves
        // to that class.
        return manager;
    }

}
