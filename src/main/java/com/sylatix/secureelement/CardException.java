package com.sylatix.secureelement;

/**
 * Raised when a secure element exchange fails or the card answers with an unexpected status word.
 */
public class CardException extends Exception {

	private static final long serialVersionUID = 1L;

	public CardException() {
		super();
	}

	public CardException(String message) {
		super(message);
	}
}
