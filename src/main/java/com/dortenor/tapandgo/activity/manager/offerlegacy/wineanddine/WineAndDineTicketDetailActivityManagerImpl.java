/*
 * Ticket details come from RubberBandTicketDetailActivityManagerImpl, which sends the ticket id
 * with the call's epoch milliseconds; nothing is overridden.
 */
package com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandTicketDetailActivityManagerImpl;

import javax.inject.Inject;

/**
 * Every event's ticket details are fetched the same way.
 */
public class WineAndDineTicketDetailActivityManagerImpl extends RubberBandTicketDetailActivityManagerImpl implements WineAndDineTicketDetailActivityManager {

    /**
     * Only forwards the injected Context to the parent.
     */
    @Inject
    public WineAndDineTicketDetailActivityManagerImpl(Context context) {
        super(context);
    }
}
