package com.sylatix.crypto;

/**
 * Raised when a cipher cannot be created, initialised or run.
 */
public class MMPPCryptoException extends Exception {

	private static final long serialVersionUID = 1L;

	public MMPPCryptoException() {
		super();
	}
}
