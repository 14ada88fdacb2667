package com.sylatix.nfcServicesRegistry;

import com.sylatix.engine.core.Service;

/**
 * Keeps the NFC service the user is looking at.
 */
public class NFCServiceManager {

	private static Service currentService;

	private NFCServiceManager() {
	}

	public static Service getCurrentService() {
		return currentService;
	}
}
