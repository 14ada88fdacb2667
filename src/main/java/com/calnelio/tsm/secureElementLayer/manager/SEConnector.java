package com.calnelio.tsm.secureElementLayer.manager;

import com.calnelio.tsm.secureElementLayer.protocol.SEException;

import org.simalliance.openmobileapi.Reader;

/**
 * Opens sessions on the connections kept by SEConnectionManager. Subclasses name the user of the
 * session.
 */
public class SEConnector {

    /**
     * @param terminalId the connection id given by SEConnectionManager.addSEConnection.
     * @param name the user of the session.
     */
    protected static SESession getSESession(String terminalId, String name) throws SEException {
        Reader reader = SEConnectionManager.getInstance().getReader(terminalId);
        if (reader == null) {
            throw new SEException("No secure element connection " + terminalId + " for " + name);
        }
        try {
            return new SESession(reader.openSession(), name);
        } catch (Exception e) {
            throw new SEException("Cannot open a secure element session for " + name, e);
        }
    }
}
