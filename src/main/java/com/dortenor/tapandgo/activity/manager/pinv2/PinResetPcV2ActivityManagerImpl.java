/*
 * Adds no code of its own. The PUK checks and resetPin come from
 * PINResetForPlasticCardActivityManagerImpl or its ancestors.
 */
package com.dortenor.tapandgo.activity.manager.pinv2;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.PINResetForPlasticCardActivityManagerImpl;

import javax.inject.Inject;

public class PinResetPcV2ActivityManagerImpl extends PINResetForPlasticCardActivityManagerImpl implements PinResetPcV2ActivityManager {

    @Inject
    public PinResetPcV2ActivityManagerImpl(Context context) {
        super(context);
    }
}
