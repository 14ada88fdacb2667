package com.sylatix.wallet;

/**
 * Raised when a wallet entry offers no intent of the asked type.
 */
public class IntentNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public IntentNotFoundException() {
		super();
	}
}
