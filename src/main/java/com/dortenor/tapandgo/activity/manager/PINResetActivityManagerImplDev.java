package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.simcard.controller.StorageControllerImpl;

import javax.inject.Inject;

/**
 * Resets the SIM payment PIN with the PUK, keeping the PUK tries left in the storage applet. The
 * PUK rules are the plastic card's.
 */
public class PINResetActivityManagerImplDev extends PINResetForPlasticCardActivityManagerImpl implements PINResetActivityManager {

    @Inject
    public PINResetActivityManagerImplDev(Context context) {
        super(context);
    }

    @Override
    public Integer getPUKRetryCountLeft(StorageControllerImpl storageController) {
        return storageController.readPUKCounter();
    }

    @Override
    public Boolean resetMPPPIN(MPPControllerImpl mppController, byte[] puk, byte[] newPin) {
        return mppController.resetPIN(newPin, puk);
    }

    /**
     * The screens take any non-null answer as stored, so a failed write answers null.
     */
    @Override
    public Boolean updatePINRetryCount(StorageControllerImpl storageController, int retryCount) {
        return Boolean.TRUE.equals(storageController.writePUKCounter(retryCount)) ? Boolean.TRUE : null;
    }
}
