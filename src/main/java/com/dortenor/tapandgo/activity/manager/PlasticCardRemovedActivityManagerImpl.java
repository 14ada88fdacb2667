/*
 * Wipes preferences through the base helper; the other two interface methods are inherited
 * unchanged from AbstractActivityManagerImpl.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;


import javax.inject.Inject;

public class PlasticCardRemovedActivityManagerImpl extends AbstractActivityManagerImpl implements PlasticCardRemovedActivityManager {

    @Inject
    public PlasticCardRemovedActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public void removeAllPreferenceData() {
        removeAllPrefData();
    }
}
