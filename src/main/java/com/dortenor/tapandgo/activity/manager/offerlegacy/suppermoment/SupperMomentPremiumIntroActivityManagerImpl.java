/*
 * The premium intro screen fetches event details exactly as the standard one does, through the
 * inherited RubberBandIntroActivityManagerImpl methods.
 */
package com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandIntroActivityManagerImpl;

import javax.inject.Inject;

/**
 * Every event's details are fetched the same way.
 */
public class SupperMomentPremiumIntroActivityManagerImpl extends RubberBandIntroActivityManagerImpl implements SupperMomentPremiumIntroActivityManager {

    /**
     * Only passes the injected Context on to the parent.
     */
    @Inject
    public SupperMomentPremiumIntroActivityManagerImpl(Context context) {
        super(context);
    }
}
