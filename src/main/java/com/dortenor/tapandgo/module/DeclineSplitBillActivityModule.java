/*
 * Dagger 1 module for DeclineSplitBillActivity. It provides the Context given at construction and
 * binds the DeclineSplitBillActivityManager interface to DeclineSplitBillActivityManagerImpl.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.splitbill.DeclineSplitBillActivityManager;
import com.dortenor.tapandgo.activity.manager.splitbill.DeclineSplitBillActivityManagerImpl;
import com.dortenor.tapandgo.activity.splitbill.DeclineSplitBillActivity;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = DeclineSplitBillActivity.class,
        library = true
)
public class DeclineSplitBillActivityModule
{
    private Context context;

    public DeclineSplitBillActivityModule(Context context)
    {
        this.context = context;
    }

    @Provides
    Context provideContext()
    {
        return context;
    }

    /**
     * Returns the graph-supplied implementation unchanged; whether callers share one instance
     * depends on how the Impl binding is scoped.
     */
    @Provides
    DeclineSplitBillActivityManager provideDeclineSpliBillActivityManager(DeclineSplitBillActivityManagerImpl manager)
    {
        return manager;
    }
}
