/*
 * Declares three groups of calls: the PUK checks; a PIN reset through an MPP controller, taking
 * the PUK and new PIN as byte arrays; and reads and writes of retry counts through a storage
 * controller.
 */
package com.dortenor.tapandgo.activity.manager.pinv2;

import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.simcard.controller.StorageControllerImpl;

public interface PinResetVcV2ActivityManager {

    Integer getPUKRetryCountLeft(StorageControllerImpl storageController);

    boolean isPUKEmpty(String puk);

    boolean isPUKFormatValid(String puk);

    boolean isPUKLengthValid(String puk);

    Boolean resetMPPPIN(MPPControllerImpl mppController, byte[] puk, byte[] newPin);

    Boolean updatePINRetryCount(StorageControllerImpl storageController, int retryCount);
}
