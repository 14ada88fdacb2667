/*
 * Supplies RubberBandIntroActivity's graph with the Context given at construction, and binds
 * RubberBandIntroActivityManager to its implementation.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandIntroActivityManager;
import com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandIntroActivityManagerImpl;
import com.dortenor.tapandgo.activity.offerlegacy.rubberband.RubberBandIntroActivity;

import dagger.Provides;

@dagger.Module(injects = RubberBandIntroActivity.class, library = true)
public class RubberBandIntroActivityModule
{
	private Context context;

	public RubberBandIntroActivityModule(Context context)
	{
		this.context = context;
	}

	@Provides
	Context provideContext()
	{
		return this.context;
	}

	/**
	 * The adapter invokes providesRubberBandIntroActivityManager by name and records that name in
	 * its binding, so they must be renamed together. The method returns its argument unchanged.
	 */
	@Provides
	RubberBandIntroActivityManager providesRubberBandIntroActivityManager(
			RubberBandIntroActivityManagerImpl rubberBandIntroActivityManager)
	{
		return rubberBandIntroActivityManager;
	}
}
