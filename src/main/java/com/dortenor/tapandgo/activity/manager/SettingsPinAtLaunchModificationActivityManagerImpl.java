/*
 * Gives the PIN-at-launch change screen an injected manager that adds nothing to the inherited
 * base behaviour.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import javax.inject.Inject;

public class SettingsPinAtLaunchModificationActivityManagerImpl extends AbstractActivityManagerImpl implements SettingsPinAtLaunchModificationActivityManager {

    @Inject
    public SettingsPinAtLaunchModificationActivityManagerImpl(Context context) {
        super(context);
    }
}
