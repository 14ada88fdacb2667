/*
 * Gives the PIN-at-launch settings screen an injected manager with only inherited behaviour.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import javax.inject.Inject;

public class SettingsPinAtLaunchActivityManagerImpl extends AbstractActivityManagerImpl implements SettingsPinAtLaunchActivityManager {

    @Inject
    public SettingsPinAtLaunchActivityManagerImpl(Context context) {
        super(context);
    }
}
