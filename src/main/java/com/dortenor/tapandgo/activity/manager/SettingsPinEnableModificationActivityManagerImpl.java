package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import javax.inject.Inject;

/**
 * "Always on" is the payment applet as default card, paying without a PIN; with the PIN enabled
 * the applet is not the default and each payment asks for the PIN.
 */
public class SettingsPinEnableModificationActivityManagerImpl extends AbstractActivityManagerImpl implements SettingsPinEnableModificationActivityManager {

    @Inject
    public SettingsPinEnableModificationActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public void enablePin(MPPControllerImpl mppController) {
        mppController.unMakeDefaultCard();
    }

    @Override
    public void disablePin(MPPControllerImpl mppController) {
        mppController.makeDefaultCard();
    }
}
