/*
 * Adds nothing to its base class; the injectable constructor only hands the Context to
 * AbstractActivityManagerImpl.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import javax.inject.Inject;

public class TransferAmountActivityManagerImpl extends AbstractActivityManagerImpl implements TransferAmountActivityManager {

    @Inject
    public TransferAmountActivityManagerImpl(Context context) {
        super(context);
    }
}
