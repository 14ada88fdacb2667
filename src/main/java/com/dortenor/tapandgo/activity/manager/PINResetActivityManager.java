package com.dortenor.tapandgo.activity.manager;

import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.simcard.controller.StorageControllerImpl;

public interface PINResetActivityManager {

    Integer getPUKRetryCountLeft(StorageControllerImpl storageController);

    boolean isPUKEmpty(String puk);

    boolean isPUKFormatValid(String puk);

    boolean isPUKLengthValid(String puk);

    Boolean resetMPPPIN(MPPControllerImpl mppController, byte[] puk, byte[] newPin);

    /**
     * Stores the PUK tries left; null when the storage applet can't be written.
     */
    Boolean updatePINRetryCount(StorageControllerImpl storageController, int retryCount);
}
