/*
 * Carries only the context through the base class; the main screen's manager adds no operations of
 * its own.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import javax.inject.Inject;

public class MainFragmentActivityManagerImpl extends AbstractActivityManagerImpl implements MainFragmentActivityManager {

    @Inject
    public MainFragmentActivityManagerImpl(Context context) {
        super(context);
    }
}
