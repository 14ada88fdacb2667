package com.sylatix.utils;

/**
 * The phone's reactions to the user, such as vibrating when the phone is tapped on a reader.
 * Null until the platform is configured.
 */
public abstract class MobileInteractions {

	static MobileInteractions Instance;

	public static MobileInteractions getInstance() {
		return Instance;
	}

	public static void setInstance(MobileInteractions mobileInteractions) {
		Instance = mobileInteractions;
	}

	public abstract void vibrate();
}
