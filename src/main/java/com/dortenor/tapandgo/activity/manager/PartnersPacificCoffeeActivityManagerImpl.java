/*
 * Implements the empty partner interface with the inherited base behaviour alone, built by
 * injection from a Context.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import javax.inject.Inject;

public class PartnersPacificCoffeeActivityManagerImpl extends AbstractActivityManagerImpl implements PartnersPacificCoffeeActivityManager {

    @Inject
    public PartnersPacificCoffeeActivityManagerImpl(Context context) {
        super(context);
    }
}
