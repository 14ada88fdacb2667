/*
 * Holds only the context via the base class; the plastic card's PIN setup screen declares no
 * manager operations.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import javax.inject.Inject;

public class PINInitForPlasticCardActivityManagerImpl extends AbstractActivityManagerImpl implements PINInitForPlasticCardActivityManager {

    @Inject
    public PINInitForPlasticCardActivityManagerImpl(Context context) {
        super(context);
    }
}
