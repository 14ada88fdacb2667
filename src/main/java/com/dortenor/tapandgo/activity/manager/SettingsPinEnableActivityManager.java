package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

public interface SettingsPinEnableActivityManager {

    /**
     * Whether the payment applet is the default card ("always on"); null when the SIM can't tell.
     */
    Boolean isMPPDefault(MPPControllerImpl mppController);
}
