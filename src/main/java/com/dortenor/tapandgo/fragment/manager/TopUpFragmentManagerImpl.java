/*
 * Implements the empty TopUpFragmentManager; its only member is the injectable constructor, which
 * passes the context to AbstractActivityManagerImpl.
 */
package com.dortenor.tapandgo.fragment.manager;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;

import javax.inject.Inject;

public class TopUpFragmentManagerImpl extends AbstractActivityManagerImpl implements TopUpFragmentManager {

    @Inject
    public TopUpFragmentManagerImpl(Context context) {
        super(context);
    }
}
