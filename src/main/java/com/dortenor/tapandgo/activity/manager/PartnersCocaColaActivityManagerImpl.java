/*
 * Gives one partner screen a manager built by injection from a Context, with only the behaviour
 * inherited from the shared base class.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import javax.inject.Inject;

public class PartnersCocaColaActivityManagerImpl extends AbstractActivityManagerImpl implements PartnersCocaColaActivityManager {

    @Inject
    public PartnersCocaColaActivityManagerImpl(Context context) {
        super(context);
    }
}
