/*
 * Purchased items are listed through the inherited RubberBandOwnedTicketActivityManagerImpl call;
 * this subclass overrides nothing.
 */
package com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandOwnedTicketActivityManagerImpl;

import javax.inject.Inject;

/**
 * Every event's purchased items are fetched the same way.
 */
public class WineAndDineOwnedTicketActivityManagerImpl extends RubberBandOwnedTicketActivityManagerImpl implements WineAndDineOwnedTicketActivityManager {

    /**
     * The injector supplies the Context, which is passed to the parent untouched.
     */
    @Inject
    public WineAndDineOwnedTicketActivityManagerImpl(Context context) {
        super(context);
    }
}
