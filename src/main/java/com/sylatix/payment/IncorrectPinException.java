package com.sylatix.payment;

/**
 * Raised when the card refuses a PIN. The try counter holds the tries left as the card reported
 * them, or -1 when the card did not report it.
 */
public class IncorrectPinException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int pinTryCounter;

	public IncorrectPinException() {
		this(-1);
	}

	public IncorrectPinException(int pinTryCounter) {
		super();
		this.pinTryCounter = pinTryCounter;
	}

	public int getPinTryCounter() {
		return pinTryCounter;
	}
}
