package com.sylatix.secureelement;

/**
 * Raised when the addressed cardlet (application) is not on the secure element or cannot be
 * selected.
 */
public class CardletNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public CardletNotFoundException() {
		super();
	}
}
