/*
 * This event's intro-screen calls come from RubberBandIntroActivityManagerImpl; only a constructor
 * is added, passing the Context through.
 */
package com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandIntroActivityManagerImpl;

import javax.inject.Inject;

/**
 * Every event's details are fetched the same way.
 */
public class SupperMomentIntroActivityManagerImpl extends RubberBandIntroActivityManagerImpl implements SupperMomentIntroActivityManager {

    @Inject
    public SupperMomentIntroActivityManagerImpl(Context context) {
        super(context);
    }
}
