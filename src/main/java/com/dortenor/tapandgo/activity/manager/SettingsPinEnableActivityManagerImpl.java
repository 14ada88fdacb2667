package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import javax.inject.Inject;

public class SettingsPinEnableActivityManagerImpl extends AbstractActivityManagerImpl implements SettingsPinEnableActivityManager {

    @Inject
    public SettingsPinEnableActivityManagerImpl(Context context) {
        super(context);
    }

    /**
     * Reads the state from the applet rather than the engine's cached flag, as the card home screen
     * does.
     */
    @Override
    public Boolean isMPPDefault(MPPControllerImpl mppController) {
        return mppController.isDefaultCard(true, true);
    }
}
