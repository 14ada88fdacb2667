/*
 * Supplies the Android log and file loggers and loads settings from app assets once; a
 * configuration failure is logged to the Android log, not thrown.
 */
package com.welrotec.mbw.richclient.log;

import android.util.Log;

public class DefaultLoggerCreator implements LoggerCreator {

	public Logger createConsoleLogger(String name) {
		return new AndroidLogger(name);
	}

	public Logger createFileLogger(String name) {
		return new AndroidFileLogger(name);
	}

	public void configure() {
		try {
			AndroidLogConfigurator.configure();
		}
		catch (LoggerException e) {
			Log.e("LOGGER CREATOR", "Unable to configure logs", e);
		}
	}

}
