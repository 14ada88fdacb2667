/*
 * Sets up PINs on the SIM. The payment applet's PIN is set by changing it from the fixed default,
 * and the wallet PIN applet's PIN is set from its hex form. The payment card's default-card flag
 * is also set or cleared here.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.common.utilities.HexUtilities;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.simcard.controller.WalletPinControllerImpl;
import com.dortenor.tapandgo.simcard.model.BasePinChangeResult;
import com.dortenor.tapandgo.utilities.Constants;

import java.nio.charset.Charset;

import javax.inject.Inject;

public class PINInitActivityManagerImplDev extends AbstractActivityManagerImpl implements PINInitActivityManager {

    @Inject
    public PINInitActivityManagerImplDev(Context context) {
        super(context);
    }

    /**
     * A freshly personalised payment applet holds MPP_DEFAULT_PIN; the user's PIN replaces it.
     */
    @Override
    public Boolean initMPPPIN(MPPControllerImpl mppController, byte[] pin) {
        // The default PIN string is encoded with BYTE_STRING_CHARSET to get the bytes passed as
        // the old PIN.
        byte[] defaultPin = Constants.MPP_DEFAULT_PIN.getBytes(Charset.forName(Constants.BYTE_STRING_CHARSET));
        // Any status other than CHANGE_SUCCESS yields false.
        return mppController.changePIN(defaultPin, pin).getStatus() == BasePinChangeResult.PinChangeStatus.CHANGE_SUCCESS;
    }

    @Override
    public Boolean initPIN(WalletPinControllerImpl pinController, byte[] pin) {
        // The controller takes the PIN as a hex string; for example, bytes 0x12 0x34 become the
        // digits 1234.
        return pinController.initializePin(HexUtilities.byteArrayToHexString(pin));
    }

    /**
     * The PIN is handed to the engine as plain text.
     */
    @Override
    public Boolean setMPPDefaultCard(MPPControllerImpl mppController, byte[] pin, boolean isDefault) {
        // isDefault true sets the default card and false unsets it; both calls pass true as the
        // second argument.
        if (isDefault) {
            return mppController.setDefaultCard(pin, true);
        }
        return mppController.unsetDefaultCard(pin, true);
    }
}
