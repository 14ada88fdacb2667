/*
 * Both interface methods come from the base class; this class adds only the injected Context
 * constructor.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import javax.inject.Inject;

public class TopUpActiveActivityManagerImpl extends AbstractActivityManagerImpl implements TopUpActiveActivityManager {

    @Inject
    public TopUpActiveActivityManagerImpl(Context context) {
        super(context);
    }
}
