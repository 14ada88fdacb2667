/*
 * Dagger 1 module for AttachPcToVcActivity that exposes its constructor's Context and maps the
 * manager interface onto AttachPcToVcActivityManagerImpl.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.AttachPcToVcActivity;
import com.dortenor.tapandgo.activity.manager.AttachPcToVcActivityManager;
import com.dortenor.tapandgo.activity.manager.AttachPcToVcActivityManagerImpl;

import dagger.Module;
import dagger.Provides;

@Module(
		injects = {AttachPcToVcActivity.class},
		library = true
)

public class AttachPcToVcActivityModule
{
	private Context context;

	public AttachPcToVcActivityModule(Context context) {
		this.context = context;
	}

	@Provides Context provideContext()
	{
		return context;
	}

	// Passes the injected implementation through as the interface type.
	@Provides
	AttachPcToVcActivityManager provideAttachPcToVcActivityManager(AttachPcToVcActivityManagerImpl manager) {
		return manager;
	}

}
