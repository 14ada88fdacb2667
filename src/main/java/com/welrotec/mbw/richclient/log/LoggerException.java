package com.welrotec.mbw.richclient.log;

import com.welrotec.mbw.richclient.exception.GMFBaseException;

/**
 * Exception raised by the log package
 *
 */
public class LoggerException extends GMFBaseException {
	
	/**
	 * Constructor
	 * It just calls the super Classes constructor
	 * @param message string with a descriptive text of this exception
	 */
	public LoggerException(String message) {
		super(message);
	}
	
	/**
	 * Constructor
	 * It just calls the super Classes constructor
	 * @param message string with a descriptive text of this exception
	 * @param cause the root cause
	 */
	public LoggerException(String message, Throwable cause) {
		// Through the superclass, a GMFBaseException cause passes its error code on to this
		// exception; other causes leave the code null.
		super(message, cause);
	}
}
