/*
 * Event details come from the inherited RubberBandIntroActivityManagerImpl call, with its per-call
 * epoch-millisecond value; nothing is overridden here.
 */
package com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandIntroActivityManagerImpl;

import javax.inject.Inject;

/**
 * Every event's details are fetched the same way.
 */
public class WineAndDineIntroActivityManagerImpl extends RubberBandIntroActivityManagerImpl implements WineAndDineIntroActivityManager {

    /**
     * The injector supplies the Context for the base class.
     */
    @Inject
    public WineAndDineIntroActivityManagerImpl(Context context) {
        super(context);
    }
}
