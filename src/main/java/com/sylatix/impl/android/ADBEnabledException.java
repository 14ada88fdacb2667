package com.sylatix.impl.android;

/**
 * Raised by the security checks when ADB (USB debugging) is enabled on the device.
 */
public class ADBEnabledException extends Exception {

	private static final long serialVersionUID = 1L;

	public ADBEnabledException() {
		super();
	}
}
