/*
 * Dagger 1 module for CustomerInfoActivity that exposes its constructor's Context and binds
 * CustomerInfoActivityManager to CustomerInfoActivityManagerImpl.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.CustomerInfoActivity;
import com.dortenor.tapandgo.activity.manager.CustomerInfoActivityManager;
import com.dortenor.tapandgo.activity.manager.CustomerInfoActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
		injects = CustomerInfoActivity.class,
		library = true
)
public class CustomerInfoActivityModule
{
    private Context context;

    public CustomerInfoActivityModule(Context context)
    {
        this.context = context;
    }

    @Provides
    Context provideContext()
    {
        return context;
    }

	/**
	 * The graph constructs the Impl argument; this method only widens it to the interface type.
	 */
	@Provides
	CustomerInfoActivityManager provideCustomerInfoActivity(CustomerInfoActivityManagerImpl manager)
	{
		return manager;
	}
}
