/*
 * Purchased-item listing for this event is inherited from
 * RubberBandOwnedTicketActivityManagerImpl, whose request also carries the call's epoch
 * milliseconds.
 */
package com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandOwnedTicketActivityManagerImpl;

import javax.inject.Inject;

/**
 * Every event's purchased items are fetched the same way.
 */
public class SupperMomentOwnedTicketActivityManagerImpl extends RubberBandOwnedTicketActivityManagerImpl implements SupperMomentOwnedTicketActivityManager {

    /**
     * The injector passes the Context, which is forwarded to the parent unchanged.
     */
    @Inject
    public SupperMomentOwnedTicketActivityManagerImpl(Context context) {
        super(context);
    }
}
