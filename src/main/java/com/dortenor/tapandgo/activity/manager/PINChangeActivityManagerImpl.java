/*
 * Inherits the card-state and retry-count reads from the PIN validation manager and adds only the
 * PIN change, which passes both PINs straight to the payment controller.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.simcard.model.MPPPinChangeResult;

import javax.inject.Inject;

public class PINChangeActivityManagerImpl extends PINValidateActivityManagerImpl implements PINChangeActivityManager {

    @Inject
    public PINChangeActivityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public MPPPinChangeResult changeMPPPin(MPPControllerImpl mppController, byte[] oldPin, byte[] newPin) {
        return mppController.changePIN(oldPin, newPin);
    }
}
