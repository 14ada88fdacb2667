/*
 * Opens a secure element session for a terminal by passing the inherited getSESession lookup the
 * fixed proxy name "ProvisioningProxy"; failures propagate as SEException.
 */
package com.calnelio.tsm.secureElementLayer.manager;

import com.calnelio.tsm.secureElementLayer.manager.SEConnector;
import com.calnelio.tsm.secureElementLayer.manager.SESession;
import com.calnelio.tsm.secureElementLayer.protocol.SEException;

/**
 * Opens secure element sessions through the provisioning proxy.
 */
public class SEProvisioningConnector extends SEConnector{
	public static SESession getSession(String terminalId) throws SEException{
		return getSESession(terminalId, "ProvisioningProxy");
	}
}
