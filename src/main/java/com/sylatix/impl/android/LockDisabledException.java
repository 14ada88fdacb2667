package com.sylatix.impl.android;

/**
 * Raised by the security checks when the device has no screen lock.
 */
public class LockDisabledException extends Exception {

	private static final long serialVersionUID = 1L;

	public LockDisabledException() {
		super();
	}
}
