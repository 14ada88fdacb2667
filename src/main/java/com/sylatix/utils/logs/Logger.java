package com.sylatix.utils.logs;

/**
 * Writes the library's log messages.
 */
public interface Logger {

	public void i(String message);

	public void e(String message);

	public void d(String message);
}
