/*
 * Completion screen manager with nothing of its own: all it offers comes from
 * AbstractActivityManagerImpl, built on the injected Context.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import javax.inject.Inject;

public class ActivationCompletionActivityManagerImpl extends AbstractActivityManagerImpl implements ActivationCompletionActivityManager {

    @Inject
    public ActivationCompletionActivityManagerImpl(Context context) {
        super(context);
    }
}
