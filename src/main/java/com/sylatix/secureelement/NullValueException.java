package com.sylatix.secureelement;

/**
 * Raised when an application detail that was asked for was not given by the CRS.
 */
public class NullValueException extends Exception {

	private static final long serialVersionUID = 1L;

	public NullValueException() {
		super();
	}
}
