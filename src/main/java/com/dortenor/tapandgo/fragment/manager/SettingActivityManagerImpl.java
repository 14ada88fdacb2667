/*
 * Implements the empty SettingActivityManager; its only member is the injectable constructor,
 * which passes the context to AbstractActivityManagerImpl.
 */
package com.dortenor.tapandgo.fragment.manager;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;

import javax.inject.Inject;

public class SettingActivityManagerImpl extends AbstractActivityManagerImpl implements SettingActivityManager {

    @Inject
    public SettingActivityManagerImpl(Context context) {
        super(context);
    }
}
