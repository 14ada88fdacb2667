/*
 * Orders for this event reuse the ticket-ordering code unchanged: callMakeOrderApi is inherited,
 * so items go out in the same "itemId:quantity;" form.
 */
package com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandBuyTicketActivityManagerImpl;

import javax.inject.Inject;

/**
 * Every event's tickets are ordered the same way.
 */
public class SupperMomentBuyTicketActivityManagerImpl extends RubberBandBuyTicketActivityManagerImpl implements SupperMomentBuyTicketActivityManager {

    /**
     * The injector supplies the Context, which the parent keeps.
     */
    @Inject
    public SupperMomentBuyTicketActivityManagerImpl(Context context) {
        super(context);
    }
}
