package com.welrotec.mbw.richclient.log;

import java.util.Hashtable;
import java.util.Vector;

/**
 * It has the responsibility to create an instance of logger that can be used
 * to print messages.

 * By default there are 2 types of logging type: {@link com.welrotec.mbw.richclient.log.AndroidLogger} and {@link com.welrotec.mbw.richclient.log.AndroidFileLogger}.
 * By default, the user of the factory have to call {@link #setLoggingEnabled} to have logging enabled
 * and {@link #setCreator} with
 * {@link com.welrotec.mbw.richclient.log.DefaultLoggerCreator} to use default behavior.
 * 
 * It is also possible to add or replace a logger by implementing {@link com.welrotec.mbw.richclient.log.LoggerCreator}
 * and pass it in the setCreator method.
 * 
 * 
 * Examples :
 * <pre>
 * {@code LoggerFactory.setLoggingEnabled(true);
 * LoggerFactory.setCreator(new DefaultLoggerCreator());
 * }
 * 
 * or
 * 
 * {@code LoggerFactory.setLoggingEnabled(true);
 * LoggerFactory.setCreator(new LoggerCreator() {
 * 
 * 		public Logger createConsoleLogger(String name) {
 * 			return new MyLogger(name);
 * 		}
 * 		
 * 		public Logger createFileLogger(String name) {
 * 			return null;
 * 		}
 * 
 * 		public void configure() {
 * 		}
 * 
 * 	});
 * }
 * </pre>
 */

public final class LoggerFactory {
	
	// A unique instance of LoggerFactory
    static final LoggerFactory INSTANCE = new LoggerFactory();
    
    private LoggerCreator loggerCreator;
    // Indicates if the user of the product choose or not
    // to enable the logs
    private boolean loggingEnabled = false;
    
    
    private final Hashtable loggerMap = new Hashtable();
    
    /**
     * Constructor cannot be invoked because the factory is a Singleton
     */
    private LoggerFactory() {
    } 
    
  
    /**
     * Returns a logger to print messages
     * @param clazz the class of which we want to log the messages
     */
    public static Logger getLogger(Class clazz) {
    	return getLogger(clazz.getName());
    }
    
    /**
     * Returns a logger to print messages identified with the given name.
     * @param name the name of the "logger"
     */
    public static Logger getLogger(String name) {
    	return INSTANCE.createLogger(name);
    }
    
    /**
     * Loggers are cached by name, and their outputs are chosen at the first request. A logger
     * fetched before configuration keeps the output list it got then.
     */
    private synchronized Logger createLogger(String name) {
    	Logger logger = (Logger)loggerMap.get(name);
    	if (logger == null) {
    		Vector loggers = new Vector();
    		if (LogConfigurator.isLogToConsoleEnabled()) {
    			// A creator must have been stored by setCreator before an output is enabled here;
    			// until then loggerCreator is null.
    			loggers.addElement(loggerCreator.createConsoleLogger(name));
    		}
    		if (LogConfigurator.isLogToFileEnabled()) {
    			loggers.addElement(loggerCreator.createFileLogger(name));
    		}
    		logger = new CommonLogger(loggers);
    		loggerMap.put(name, logger);
    	}
    	
    	return logger;
    }
    
    /**
     * Enables logging. By default, the logging is disabled.
     * It must be enabled before any logs can be printed.
     * @param enabled true if you want to enable logs printing
     */
    public static void setLoggingEnabled(boolean enabled) {
    	// This takes effect immediately for existing loggers, since CommonLogger checks it for
    	// every message.
    	INSTANCE.loggingEnabled = enabled;
    }
    

    /**
     * Check if the logging is enabled.
     * @return bool true if it is
     */
    public static boolean isLoggingEnabled() {
    	return INSTANCE.loggingEnabled;
    }


    /**
     * This method defines which creator you want to use.
     * @param creator defines which creator to use or null to turn off logging
     */
    public static void setCreator(LoggerCreator creator) {
    	// A null creator disables logging and leaves any earlier creator in place.
    	if (creator == null) {
    		setLoggingEnabled(false);
    	} else {
    		// configure runs even while logging is disabled, so the config file is read and the
    		// log file may be cleared, although the creator is then not stored.
    		creator.configure();
    	}

        // The creator is only kept while the logging mechanism is enabled
        if (INSTANCE.loggingEnabled) {
        	// For this reason setLoggingEnabled(true) must be called before setCreator, as in the
        	// class example.
        	INSTANCE.loggerCreator = creator;
        }
   }
}
