/*
 * Adds no code of its own. getMPPCardState comes from PINValidateActivityManagerImpl or its
 * ancestors, and the constructor only passes the Context up.
 */
package com.dortenor.tapandgo.activity.manager.pinv2;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.PINValidateActivityManagerImpl;

import javax.inject.Inject;

public class PinControllerV2ActivityManagerImpl extends PINValidateActivityManagerImpl implements PinControllerV2ActivityManager {

    @Inject
    public PinControllerV2ActivityManagerImpl(Context context) {
        super(context);
    }
}
