/*
 * Dagger 1 module for DeleteSplitBillActivity. It exposes the Context passed to its constructor
 * and binds the DeleteSplitBillActivityManager interface to DeleteSplitBillActivityManagerImpl.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.splitbill.DeleteSplitBillActivityManager;
import com.dortenor.tapandgo.activity.manager.splitbill.DeleteSplitBillActivityManagerImpl;
import com.dortenor.tapandgo.activity.splitbill.DeleteSplitBillActivity;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = DeleteSplitBillActivity.class,
        library = true
)
public class DeleteSplitBillActivityModule
{
    private Context context;

    public DeleteSplitBillActivityModule(Context context)
    {
        this.context = context;
    }

    @Provides
    Context provideContext()
    {
        return context;
    }

    /**
     * Hands back the implementation the graph built, typed as the interface that injection sites
     * request.
     */
    @Provides
    DeleteSplitBillActivityManager provideDeleteSpliBillActivityManager(DeleteSplitBillActivityManagerImpl manager)
    {
        return manager;
    }
}
