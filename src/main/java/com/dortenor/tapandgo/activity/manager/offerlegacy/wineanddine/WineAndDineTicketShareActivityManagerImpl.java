/*
 * Manager for the ticket share screen; it adds no calls, only a constructor that gives the
 * injected Context to the base class.
 */
package com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;

import javax.inject.Inject;

public class WineAndDineTicketShareActivityManagerImpl extends AbstractActivityManagerImpl implements WineAndDineTicketShareActivityManager {

    @Inject
    public WineAndDineTicketShareActivityManagerImpl(Context context) {
        super(context);
    }
}
