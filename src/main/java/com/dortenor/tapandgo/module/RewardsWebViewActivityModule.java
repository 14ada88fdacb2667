/*
 * Gives RewardsWebViewActivity's graph the Context passed to the constructor, and binds
 * RewardsWebViewActivityManager to RewardsWebViewActivityManagerImpl.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.RewardsWebViewActivity;
import com.dortenor.tapandgo.activity.manager.webview.RewardsWebViewActivityManager;
import com.dortenor.tapandgo.activity.manager.webview.RewardsWebViewActivityManagerImpl;

import dagger.Provides;

@dagger.Module(injects = RewardsWebViewActivity.class, library = true)
public class RewardsWebViewActivityModule
{
	private Context context;

	public RewardsWebViewActivityModule(Context context)
	{
		this.context = context;
	}

	@Provides
	Context provideContext()
	{
		return this.context;
	}

	@Provides
	RewardsWebViewActivityManager provideRewardsWebViewActivityManager(
			RewardsWebViewActivityManagerImpl rewardsWebViewActivityManagerImpl)
	{
		// Returns the injected implementation as is, so anything asking for the interface gets the
		// object that the Impl binding supplies.
		return rewardsWebViewActivityManagerImpl;
	}
}
