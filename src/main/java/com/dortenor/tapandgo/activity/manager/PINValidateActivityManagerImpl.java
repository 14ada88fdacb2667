package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import javax.inject.Inject;

/**
 * The SIM payment applet's PIN state and verification; the other SIM PIN managers build on it.
 */
public class PINValidateActivityManagerImpl extends AbstractActivityManagerImpl implements PINValidateActivityManager {

    @Inject
    public PINValidateActivityManagerImpl(Context context) {
        super(context);
    }

    /**
     * The engine's hardware state, as MPPPINValidateActivity reads it: 1 blocked, 3 and 32768 card
     * errors.
     */
    @Override
    public Integer getMPPCardState(MPPControllerImpl mppController) {
        return mppController.getMPPCardState(true);
    }

    @Override
    public Integer getMPPPINRetryCount(MPPControllerImpl mppController) {
        return mppController.getMPPPINRetryCount();
    }
}
