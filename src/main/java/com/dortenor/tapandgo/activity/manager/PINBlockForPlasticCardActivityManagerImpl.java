/*
 * Holds only the context via the base class; the plastic card's PIN block screen declares no
 * manager operations.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import javax.inject.Inject;

public class PINBlockForPlasticCardActivityManagerImpl extends AbstractActivityManagerImpl implements PINBlockForPlasticCardActivityManager {

    @Inject
    public PINBlockForPlasticCardActivityManagerImpl(Context context) {
        super(context);
    }
}
