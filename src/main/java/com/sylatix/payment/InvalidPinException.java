package com.sylatix.payment;

/**
 * Raised when a PIN has a format the card cannot take, for example a plain PIN that is not 4 to 12
 * digits long.
 */
public class InvalidPinException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidPinException() {
		super();
	}
}
