/*
 * Dagger 1 module for CheckCardRecordActivity: it hands out the Context passed to its constructor
 * and binds the CheckCardRecordActivityManager interface to its implementation.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.CheckCardRecordActivity;
import com.dortenor.tapandgo.activity.manager.CheckCardRecordActivityManager;
import com.dortenor.tapandgo.activity.manager.CheckCardRecordActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = CheckCardRecordActivity.class,
        library = true
)
public class CheckCardRecordActivityModule
{
    private Context context;

    public CheckCardRecordActivityModule(Context context)
    {
        this.context = context;
    }

    @Provides
    Context provideContext()
    {
        return context;
    }

    /**
     * Returns the graph-built CheckCardRecordActivityManagerImpl as-is, so anyone requesting the
     * interface receives that implementation.
     */
    @Provides
    CheckCardRecordActivityManager provideCheckCardRecordActivityManager(CheckCardRecordActivityManagerImpl manager)
    {
        return manager;
    }
}
