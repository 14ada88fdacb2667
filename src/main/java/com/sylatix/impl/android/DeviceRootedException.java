package com.sylatix.impl.android;

/**
 * Raised by the security checks when the device is rooted.
 */
public class DeviceRootedException extends Exception {

	private static final long serialVersionUID = 1L;

	public DeviceRootedException() {
		super();
	}
}
