/*
 * Holds the Context handed in at construction and exposes it to the graph, and binds the manager
 * interface to its implementation for RemotePaymentGetCodeActivity.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.RemotePaymentGetCodeActivity;
import com.dortenor.tapandgo.activity.manager.RemotePaymentGetCodeActivityManager;
import com.dortenor.tapandgo.activity.manager.RemotePaymentGetCodeActivityManagerImpl;

import dagger.Provides;

@dagger.Module(injects = RemotePaymentGetCodeActivity.class, library = true)
public class RemotePaymentGetCodeActivityModule
{
	private Context context;

	public RemotePaymentGetCodeActivityModule(Context context)
	{
		this.context = context;
	}

	@Provides
	Context provideContext()
	{
		return this.context;
	}

	@Provides
	RemotePaymentGetCodeActivityManager provideRemotePaymentGetCodeActivityManager(
			RemotePaymentGetCodeActivityManagerImpl remotePaymentGetCodeActivityManager)
	{
		// Returns the injected implementation unchanged, so requests for the interface receive
		// whatever the implementation's binding yields.
		return remotePaymentGetCodeActivityManager;
	}
}
