package com.sylatix.payment;

/**
 * State read from the payment application, as far as the engine needs it.
 */
public class CardState {

	/**
	 * Whether the application supports offline cardholder verification (offline PIN).
	 */
	private boolean CHVSupported;

	public boolean isCHVSupported() {
		return CHVSupported;
	}

	public void setCHVSupported(boolean supported) {
		CHVSupported = supported;
	}
}
