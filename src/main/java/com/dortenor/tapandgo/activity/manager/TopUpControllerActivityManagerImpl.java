/*
 * Adds no code: cardInfoQuery comes from the supertypes, and the Context goes to the base class.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import javax.inject.Inject;

public class TopUpControllerActivityManagerImpl extends AbstractActivityManagerImpl implements TopUpControllerActivityManager {

    @Inject
    public TopUpControllerActivityManagerImpl(Context context) {
        super(context);
    }
}
