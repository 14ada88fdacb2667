package com.sylatix.nfcServicesRegistry;

import com.sylatix.provisioning.RegistrationInfo;

/**
 * Keeps the registration of the customer and card with the TSM. It starts unregistered.
 */
public class NFCServicesRegistry {

	private static RegistrationInfo registrationInfo = new RegistrationInfo();

	private NFCServicesRegistry() {
	}

	public static RegistrationInfo getRegistrationInfo() {
		return registrationInfo;
	}
}
