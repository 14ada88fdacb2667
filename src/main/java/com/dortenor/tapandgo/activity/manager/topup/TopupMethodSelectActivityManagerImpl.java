/*
 * Makes the top-up method selection manager injectable; it adds only a constructor that hands the
 * context to its base.
 */
package com.dortenor.tapandgo.activity.manager.topup;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;

import javax.inject.Inject;

public class TopupMethodSelectActivityManagerImpl extends AbstractActivityManagerImpl implements TopupMethodSelectActivityManager {

    @Inject
    public TopupMethodSelectActivityManagerImpl(Context context) {
        super(context);
    }
}
