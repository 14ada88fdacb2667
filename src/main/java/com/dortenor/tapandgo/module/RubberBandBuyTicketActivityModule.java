/*
 * Provides RubberBandBuyTicketActivity's graph with the constructor's Context, and binds
 * RubberBandBuyTicketActivityManager to its implementation class.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandBuyTicketActivityManager;
import com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandBuyTicketActivityManagerImpl;
import com.dortenor.tapandgo.activity.offerlegacy.rubberband.RubberBandBuyTicketActivity;

import dagger.Provides;

@dagger.Module(injects = RubberBandBuyTicketActivity.class, library = true)
public class RubberBandBuyTicketActivityModule
{
	private Context context;

	public RubberBandBuyTicketActivityModule(Context context)
	{
		this.context = context;
	}

	@Provides
	Context provideContext()
	{
		return this.context;
	}

	/**
	 * The adapter calls providesRubberBandBuyTicketActivityManager by name and records that name
	 * in its binding, so both must change together. The method returns its argument unchanged,
	 * typed as the interface.
	 */
	@Provides
	RubberBandBuyTicketActivityManager providesRubberBandBuyTicketActivityManager(
			RubberBandBuyTicketActivityManagerImpl rubberBandBuyTicketActivityManager)
	{
		return rubberBandBuyTicketActivityManager;
	}
}
