/*
 * Holds no code: cardInfoQuery comes from the supertypes, and the Context goes to the base
 * constructor.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import javax.inject.Inject;

public class TopUpPendingActivityManagerImpl extends AbstractActivityManagerImpl implements TopUpPendingActivityManager {

    @Inject
    public TopUpPendingActivityManagerImpl(Context context) {
        super(context);
    }
}
