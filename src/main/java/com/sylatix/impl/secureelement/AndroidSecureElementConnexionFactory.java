/*
 * Supplies the connection object for a secure element controller. Each call picks the logging
 * connection when the properties report debug mode and the plain secured connection otherwise, and
 * both wrap the given controller.
 */
package com.sylatix.impl.secureelement;

import com.sylatix.configuration.PropertiesManager;
import com.sylatix.secureelement.SecureElementConnexion;
import com.sylatix.secureelement.SecureElementConnexionFactory;
import com.sylatix.secureelement.SecureElementController;

/**
 * Concrete implementation of SecureElementConnexionFactory for OMAPI
 */
public class AndroidSecureElementConnexionFactory extends SecureElementConnexionFactory {


    /* (non-Javadoc)
     * @see com.sylatix.secureelement.SecureElementConnexionFactory#getSecureElementConnexion(com.sylatix.secureelement.SecureElementController)
     */
    public SecureElementConnexion getSecureElementConnexion(SecureElementController seWrapper) {

        // Debug mode is read on every call, so a connection created after the setting changes
        // takes the new choice.
        if (PropertiesManager.getInstance().isDEBUG_MODE()) {
            return new LoggingAndroidSecureElementConnection(seWrapper);
        }
        return new SecuredAndroidSecureElementConnexion(seWrapper);
    }

}
