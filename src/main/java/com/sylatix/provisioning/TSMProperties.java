package com.sylatix.provisioning;

/**
 * Settings of the Trusted Service Manager that provisions the card services.
 */
public abstract class TSMProperties {

	/**
	 * Null until setInstance runs.
	 */
	private static TSMProperties instance;

	public static TSMProperties getInstance() {
		return instance;
	}

	public static void setInstance(TSMProperties properties) {
		instance = properties;
	}

	public abstract String getBaseURL();

	public abstract String getTSMHost();

	public abstract String getHost();

	public abstract String getCM_AID();

	/**
	 * The kind of TSM; "cassis" makes the wallet follow the registration state.
	 */
	public abstract String getTSMType();

	public abstract String getProgramProfile();
}
