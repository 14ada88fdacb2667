/*
 * Nothing of its own: the MSISDN update screen's manager gets everything from
 * AbstractActivityManagerImpl, built on the injected Context.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import javax.inject.Inject;

public class ForceUpdateMsisdnActivityManagerImpl extends AbstractActivityManagerImpl implements ForceUpdateMsisdnActivityManager {

    @Inject
    public ForceUpdateMsisdnActivityManagerImpl(Context context) {
        super(context);
    }
}
