/*
 * Supplies RemotePaymentInfoActivity's graph with the Context given to the constructor, and maps
 * the manager interface onto its implementation class.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.RemotePaymentInfoActivity;
import com.dortenor.tapandgo.activity.manager.RemotePaymentInfoActivityManager;
import com.dortenor.tapandgo.activity.manager.RemotePaymentInfoActivityManagerImpl;

import dagger.Provides;

@dagger.Module(injects = RemotePaymentInfoActivity.class, library = true)
public class RemotePaymentInfoActivityModule
{
	private Context context;

	public RemotePaymentInfoActivityModule(Context context)
	{
		this.context = context;
	}

	@Provides
	Context provideContext()
	{
		return this.context;
	}

	@Provides
	RemotePaymentInfoActivityManager provideRemotePaymentInfoActivityManager(
			RemotePaymentInfoActivityManagerImpl remotePaymentInfoActivityManager)
	{
		// No wrapping: the interface binding yields exactly the object that the implementation's
		// binding produced.
		return remotePaymentInfoActivityManager;
	}
}
