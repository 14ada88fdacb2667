package com.sylatix.secureelement;

/**
 * Raised when access to a cardlet is refused by the secure element's access rules.
 */
public class CardletSecurityException extends Exception {

	private static final long serialVersionUID = 1L;

	public CardletSecurityException() {
		super();
	}
}
