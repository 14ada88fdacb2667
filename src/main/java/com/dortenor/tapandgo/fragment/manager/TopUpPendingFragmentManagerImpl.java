/*
 * Implements the empty TopUpPendingFragmentManager; its only member is the injectable constructor,
 * which passes the context on to AbstractActivityManagerImpl.
 */
package com.dortenor.tapandgo.fragment.manager;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;

import javax.inject.Inject;

public class TopUpPendingFragmentManagerImpl extends AbstractActivityManagerImpl implements TopUpPendingFragmentManager {

    @Inject
    public TopUpPendingFragmentManagerImpl(Context context) {
        super(context);
    }
}
