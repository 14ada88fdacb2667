/*
 * Adds logging around the secured connection: each APDU sent and each response is logged in hex.
 * The first instance created also asks the view controller to show a debug-mode warning, if one
 * exists at that moment.
 */
package com.sylatix.impl.secureelement;

import com.sylatix.engine.views.ViewControllerFactory;
import com.sylatix.impl.android.engine.views.AndroidViewController;
import com.sylatix.secureelement.CardException;
import com.sylatix.secureelement.SecureElementController;
import com.sylatix.utils.Utils;

public class LoggingAndroidSecureElementConnection extends SecuredAndroidSecureElementConnexion {
    static boolean showedDebugMessage;


    public LoggingAndroidSecureElementConnection(SecureElementController seWrapper) {
        super(seWrapper);
        AndroidViewController viewController = (AndroidViewController) ViewControllerFactory.getInstance().getViewController();
        if (!showedDebugMessage && viewController != null) {
            viewController.warnDebugMode();
        }
        // The static flag is set even when no view controller was present, so only the first
        // instance ever tries to show the warning.
        showedDebugMessage = true;

    }

    @Override
    public synchronized byte[] sendAPDU(byte[] apdu) throws CardException {
        logger.i("APDU -->" + Utils.getAsHexString(apdu));
        byte[] response = super.sendAPDU(apdu);
        logger.i("APDU <--" + Utils.getAsHexString(response));
        return response;
    }
}
