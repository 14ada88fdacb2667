/*
 * Declares switching payment PIN use on or off through the SIM payment applet.
 */
package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

public interface SettingsPinEnableModificationActivityManager {

    void enablePin(MPPControllerImpl mppController);

    void disablePin(MPPControllerImpl mppController);
}
