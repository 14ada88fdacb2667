/*
 * callMakeOrderApi comes from RubberBandBuyTicketActivityManagerImpl, so, for example, items a×2
 * and b×0 are sent as "a:2;".
 */
package com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandBuyTicketActivityManagerImpl;

import javax.inject.Inject;

/**
 * Every event's tickets are ordered the same way.
 */
public class WineAndDineBuyTicketActivityManagerImpl extends RubberBandBuyTicketActivityManagerImpl implements WineAndDineBuyTicketActivityManager {

    /**
     * Injected constructor that passes the Context to the parent.
     */
    @Inject
    public WineAndDineBuyTicketActivityManagerImpl(Context context) {
        super(context);
    }
}
