package com.welrotec.mbw.richclient.log;

/**
 * This interface defines the factory methods so the implementing classes can override
 * the creation of loggers. One may want to have its own logging system or to use another
 * log library.
 *
 */
public interface LoggerCreator {

	/**
	 * Creates a logger which output messages to the console
	 * @param name the name of the logger
	 * @return the brand new logger
	 */
	Logger createConsoleLogger(String name);
	
	/**
	 * Creates a logger which output messages to a file (the filepath is defined in the log.config file)
	 * @param name the name of the logger
	 * @return the brand new logger
	 */
	Logger createFileLogger(String name);
	
	/**
	 * Implements the code to make sure the creator is ready (configured, credentials ok ...)
	 * to be usable.
	 */
	void configure();

}
