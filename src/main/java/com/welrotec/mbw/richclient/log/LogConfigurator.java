package com.welrotec.mbw.richclient.log;

import com.welrotec.mbw.richclient.utils.PropertyList;

/**
 * The class is responsible for configure the Loggers, settings, by reading
 * the config file log.config and saving information about how logger should
 * work.
 * The properties that can be configured:
 *  - output.file
 *  - log.console.enabled
 *  - log.file.enabled
 *  - logging.level
 *  - timestamp.enabled
 *  - clear.log.on.startup
 */

class LogConfigurator {

	// Numeric logging levels; OFF is above every level, so nothing gets logged
	private static final int LOG_LEVEL_TRACE = 0;
	private static final int LOG_LEVEL_DEBUG = 1;
	private static final int LOG_LEVEL_INFO = 2;
	private static final int LOG_LEVEL_WARNING = 3;
	private static final int LOG_LEVEL_ERROR = 4;
	private static final int LOG_LEVEL_OFF = 5;
	
	/**
	 * This stays OFF unless logging.level is set, so without a config file nothing passes
	 * CommonLogger's filter.
	 */
	private static int currentLoggingLevel = LOG_LEVEL_OFF;
	
	// Property name for timestamp log
	private static final String PROPERTY_TIMESTAMP_ENABLED     = "timestamp.enabled";
	
	// Property name for enable log to file
	private static final String PROPERTY_LOG_TO_FILE_ENABLED      = "log.file.enabled";

	// Property name for enable logging for console
	private static final String PROPERTY_LOG_TO_CONSOLE_ENABLED     = "log.console.enabled";

	// Property name for clearing the log file on start up
	private static final String PROPERTY_CLEAR_LOG_ON_STARTUP		= "clear.log.on.startup";
	
	// Property name for indicating the file where the debug should be printed.
	private static final String PROPERTY_OUTPUT_FILE     = "output.file";
    
	// Property name for indicating the possible loggin levels
	private static final String PROPERTY_LOGGING_LEVEL         = "logging.level";
	
	// Logging levels
	private static final String LOGGING_LEVEL_TRACE          = "trace";
	private static final String LOGGING_LEVEL_DEBUG          = "debug";
	private static final String LOGGING_LEVEL_INFO            = "info";
	private static final String LOGGING_LEVEL_WARNING       = "warn";
	private static final String LOGGING_LEVEL_ERROR          = "error";
	    
    
	private static boolean timestampEnabled = false;
	
	private static boolean logToFileEnabled = false;
	
	private static boolean logToConsoleEnabled = false;
	
	/**
	 * These defaults apply when the config file is absent or a key is missing or empty; by default
	 * the log file is cleared at startup.
	 */
	private static boolean clearLogOnStartUp = true;
	
	/**
	 * This path is relative to the external storage root wherever it is used.
	 */
	private static String outputFile = "log/file.log";
	    
   
	/**
	 * Returns the current logging level: TRACE, DEBUG, INFO, WARNING, ERROR
	 * @return int the current logging level
	*/
	public static int getCurrentLogLevel(){
		// CommonLogger compares this numerically against its own levels; 5 means OFF.
		return currentLoggingLevel;
	}
	
	/**
	 * Returns true if the log must be cleared on start up
	 * @return true if the log must be cleared
	*/
	public static boolean isClearLogOnStartUp() {
		return clearLogOnStartUp;
	}

	/**
	 * Returns the file where the messages should be logged.
	 * @return String the log file.
	*/
	public static String getOutputFile() {
		return outputFile;
	}

    /**
     * Check if there is a conf to log to file.
     * @return bool true if there is
     */
	public static boolean isLogToFileEnabled() {
		return logToFileEnabled;
	}

    /**
     * Check if there is a conf to log to console.
     * @return bool true if there is
     */
	public static boolean isLogToConsoleEnabled() {
		return logToConsoleEnabled;
	}


    /**
     * Check if timestamp is to be seen on logs
     * @return bool true if there is
     */
    public static boolean isTimestampEnabled() {
        return timestampEnabled;
    }


    /**
     * Configure LogConfigurator based on the properties of the device log.config file.
     * @param propertyList with the configurations
     * @throws LoggerException indicating that the value in the config file is not a possible one
     */
	public static void configure(PropertyList propertyList) throws LoggerException {

		// Properties are applied in this order. The first invalid value throws, so earlier
		// properties are already applied and later ones keep their previous values.
		String property;
		property = propertyList.getProperty(PROPERTY_LOGGING_LEVEL);
		// A missing or empty value keeps the current setting instead of failing.
		if (property != null && !property.equalsIgnoreCase("")){
			setLoggingLevel(property);
		}
		
		property = propertyList.getProperty(PROPERTY_OUTPUT_FILE);
		if (property != null && !property.equalsIgnoreCase("")){
			outputFile = property;
		}
		
		property = propertyList.getProperty(PROPERTY_LOG_TO_FILE_ENABLED);
		if (property != null && !property.equalsIgnoreCase("")){
			logToFileEnabled = parseBoolean(property);
		}	
		
		property = propertyList.getProperty(PROPERTY_LOG_TO_CONSOLE_ENABLED);
		if (property != null && !property.equalsIgnoreCase("")){
			logToConsoleEnabled = parseBoolean(property);
		}
		
		property = propertyList.getProperty(PROPERTY_CLEAR_LOG_ON_STARTUP);
		if (property != null && !property.equalsIgnoreCase("")){
			clearLogOnStartUp = parseBoolean(property);
		}
		
		property = propertyList.getProperty(PROPERTY_TIMESTAMP_ENABLED);
		if (property != null && !property.equalsIgnoreCase("")){
			timestampEnabled = parseBoolean(property);
		}		
	}	

   	/**
	 * Sets the logging level.
	 * @param level the level of debugging wanted: trace, debug, info, warn, error
	 * @throws LoggerException indicating that the value in the config file is not a possible one
	 */
	private static void setLoggingLevel(String level) throws LoggerException {
		// Names are matched ignoring case. The warning level is spelled "warn", so "warning" is
		// rejected.
		if (level.equalsIgnoreCase(LOGGING_LEVEL_TRACE)) {
			currentLoggingLevel = LOG_LEVEL_TRACE;
		}
		else if (level.equalsIgnoreCase(LOGGING_LEVEL_DEBUG)) {
			currentLoggingLevel = LOG_LEVEL_DEBUG;
		}
		else if (level.equalsIgnoreCase(LOGGING_LEVEL_INFO)) {
			currentLoggingLevel = LOG_LEVEL_INFO;
		}
		else if (level.equalsIgnoreCase(LOGGING_LEVEL_WARNING)) {
			currentLoggingLevel = LOG_LEVEL_WARNING;
		}
		else if (level.equalsIgnoreCase(LOGGING_LEVEL_ERROR)) {
			currentLoggingLevel = LOG_LEVEL_ERROR;
		}
		else {
			throw new LoggerException("Invalid value in log config file: " + level);
		}
	}

   	/**
	 * Parse the string seen in the log config file and return the proper boolean
	 * @param value the property value got from the config file
	 * @throws LoggerException indicating that the value in the config file is not a possible one
	 */
	private static boolean parseBoolean(String value) throws LoggerException {
		// Only "true" or "false", in any case, are accepted; values such as "yes" or "1" throw.
		if ("true".equalsIgnoreCase(value)) {
			return true;
		}
		else if ("false".equalsIgnoreCase(value)) {
			return false;
		}
		else {
			throw new LoggerException("Invalid value in log config file: " + value);
		}
	}
}
