package com.sylatix.payment;

/**
 * Raised when the card reports its PIN as blocked.
 */
public class PinBlockedException extends Exception {

	private static final long serialVersionUID = 1L;

	public PinBlockedException() {
		super();
	}
}
