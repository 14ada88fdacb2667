package com.sylatix.utils.logs;

/**
 * Gives the loggers, tagged with the application version; set when the application starts.
 */
public abstract class LoggerFactory {

	static LoggerFactory Instance;

	static String version;

	public static LoggerFactory getInstance() {
		return Instance;
	}

	public static void setInstance(LoggerFactory factory) {
		Instance = factory;
	}

	public static String getVersion() {
		return version;
	}

	public static void setVersion(String appVersion) {
		version = appVersion;
	}

	/**
	 * A logger for the given object, usually the caller itself.
	 */
	public abstract Logger getLogger(Object object);
}
