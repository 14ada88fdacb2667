/*
 * Declares the one call the PIN controller needs: reading the card state through an MPP
 * controller, returned as a boxed Integer.
 */
package com.dortenor.tapandgo.activity.manager.pinv2;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

public interface PinControllerV2ActivityManager extends AbstractActivityManager {

    Integer getMPPCardState(MPPControllerImpl mppController);
}
