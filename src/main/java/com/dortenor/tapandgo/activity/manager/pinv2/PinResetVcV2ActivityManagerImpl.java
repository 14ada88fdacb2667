/*
 * Adds no code of its own. Every declared method is inherited from PINResetActivityManagerImplDev
 * or its ancestors, and the constructor only forwards the Context.
 */
package com.dortenor.tapandgo.activity.manager.pinv2;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.PINResetActivityManagerImplDev;

import javax.inject.Inject;

public class PinResetVcV2ActivityManagerImpl extends PINResetActivityManagerImplDev implements PinResetVcV2ActivityManager {

    @Inject
    public PinResetVcV2ActivityManagerImpl(Context context) {
        super(context);
    }
}
