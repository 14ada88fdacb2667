package com.welrotec.mbw.richclient.log;

import com.welrotec.mbw.richclient.exception.GMFBaseException;

import java.util.Calendar;
import java.util.Vector;

/**
 * Common logger class implements a set of loggers and
 * provides a common interface to trace, debug, info, error and warn messages.
 * Which messages are logged depends also on the log.config configurations,
 * like logging level, enable/disable log file and log in the console.
 * Based on that, logging messages can be output to console, file or
 * both or none of them.
 * <p>
 * This class should not be instantiated. Instead, use LoggerFactory 
 * to get a logger.
 */

class CommonLogger implements Logger {

    // Log levels, compared against the configured logging level
    private static final int TRACE = 0;
    /**
     * These numbers must equal LogConfigurator's LOG_LEVEL values, since needToLog compares them
     * numerically.
     */
    private static final int DEBUG = 1;
    private static final int INFO = 2;
    private static final int WARNING = 3;
    private static final int ERROR = 4;
    
    /**
     * Creates a new instance of CommonLogger
     * @param loggers is a Vector of loggers like AndroidLogger
     */
    public CommonLogger(Vector loggers) {
        // The vector is kept as given, not copied; it is empty when neither console nor file
        // output was enabled, and then nothing is written.
        this.loggers = loggers;
    }

	/**
	 * @see com.welrotec.mbw.richclient.log.Logger#trace(java.lang.String)
	 */
	public void trace(String msg) {
		if(needToLog(TRACE)) {
	        log(TRACE, msg);
		}
	}
   
	/**
	 * @see com.welrotec.mbw.richclient.log.Logger#trace(java.lang.String, java.lang.Throwable)
	 */
	public void trace(String msg, Throwable e) {
		if(needToLog(TRACE)) {
	        log(TRACE, msg);
	        logException(TRACE, e);
		}
	}
 
	/**
	 * @see com.welrotec.mbw.richclient.log.Logger#debug(java.lang.String)
	 */
	public void debug(String msg) {
		if(needToLog(DEBUG)) {
	        log(DEBUG, msg);
		}
	}
   
	/**
	 * @see com.welrotec.mbw.richclient.log.Logger#debug(java.lang.String, java.lang.Throwable)
	 */
	public void debug(String msg, Throwable e) {
		if(needToLog(DEBUG)) {
	        log(DEBUG, msg);
	        logException(DEBUG, e);
		}
	}
  
	/**
	 * @see com.welrotec.mbw.richclient.log.Logger#info(java.lang.String)
	 */
	public void info(String msg) {
		if(needToLog(INFO)) {
	        log(INFO, msg);
		}
	}
   
	/**
	 * @see com.welrotec.mbw.richclient.log.Logger#info(java.lang.String, java.lang.Throwable)
	 */
	public void info(String msg, Throwable e) {
		if(needToLog(INFO)) {
	        log(INFO, msg);
	        logException(INFO, e);
		}
	}
	
	/**
	 * @see com.welrotec.mbw.richclient.log.Logger#warn(java.lang.String)
	 */
	public void warn(String msg) {
		if(needToLog(WARNING)) {
	        log(WARNING, msg);
		}
	}
   
	/**
	 * @see com.welrotec.mbw.richclient.log.Logger#warn(java.lang.String, java.lang.Throwable)
	 */
	public void warn(String msg, Throwable e) {
		if(needToLog(WARNING)) {
	        log(WARNING, msg);
	        logException(WARNING, e);
		}
	}
   
	/**
	 * @see com.welrotec.mbw.richclient.log.Logger#error(java.lang.String)
	 */
	public void error(String msg) {
		if(needToLog(ERROR)) {
	        log(ERROR, msg);
		}
	}
	
	/**
	 * @see com.welrotec.mbw.richclient.log.Logger#error(java.lang.String, java.lang.Throwable)
	 */
	public void error(String msg, Throwable e) {
		if(needToLog(ERROR)) {
	        log(ERROR, msg);
	        logException(ERROR, e);
		}
	}
	
    /**
     * Log messages calling the log() method of each of the loggers that
     * was configured for this CommonLogger
     */
    private void log(int level, String msg) {
        // The message is prepared once, so every target gets the same timestamp and prefix.
        String messageToLog = prepareMessage(level,msg);
        for(int i = 0; i < loggers.size(); i++) {
            // Entries must not be null, since each one is called directly.
            Logger logger = (Logger)loggers.elementAt(i);
            // Only the single-argument methods of the targets are called, which is why
            // logException turns an exception into separate lines.
            switch(level) {
                case WARNING:
                    logger.warn(messageToLog);
                break;
                case INFO:
                    logger.info(messageToLog);
                break;
                case ERROR:
                    logger.error(messageToLog);
                break;
                case DEBUG:
                    logger.debug(messageToLog);
                break;
                case TRACE:
                    logger.trace(messageToLog);
                break;
            }
        }
    }
    
    /**
     * Log the exception
     * @param level is the level of the current log message
     * @param thrown is the exception to be logged
     */
    private void logException(int level, Throwable thrown) {
        // A null exception logs only the message.
        if(thrown == null) {
            return;
        }

        // toString gives the class name and message, not the stack trace.
        log(level, thrown.toString());

        // If we have a GMFBaseException then log the cause too
        while (thrown instanceof GMFBaseException) {
            thrown = ((GMFBaseException)thrown).getCause();
            if (thrown != null) {
                log(level, "Caused by: " + thrown.toString());
            }
        }
    }
    
    /**
     * Prepare message to have some information, such as log level at the beginning
     *
     * @param level is the level of the current log message
     * @param msg is the log message to be prepared.
    */
    private String prepareMessage(int level, String msg) {
        String levelPrefix = "";
        String timeStamp = "";
        if (LogConfigurator.isTimestampEnabled()) {
            timeStamp = getCurrentTimeStamp();
            timeStamp = "[" + timeStamp + "]";
        }

        switch(level) {
            case WARNING:
                levelPrefix = "WARNING";
            break;
            case INFO:
                levelPrefix = "INFO";
            break;
            case ERROR:
                levelPrefix = "ERROR";
            break;
            case DEBUG:
                levelPrefix = "DEBUG";
            break;
            case TRACE:
                levelPrefix = "TRACE";
            break;
        }
        levelPrefix = "[" + levelPrefix + "]";

        // Example with timestamps on: "[2007-9-14/9:4:29][INFO][main] text". Without them the time
        // part is left out.
        return timeStamp + levelPrefix + "[" + Thread.currentThread().getName() + "] " + msg;
    }
    
    /**
     * Get a string with current time as year-month-day/hour:minutes:seconds,
     * without zero padding, such as 2007-9-14/9:4:29
     * */
    private String getCurrentTimeStamp() {
        Calendar currentTime = Calendar.getInstance();
        // Calendar months start at 0, so September comes back as 8 and is written as 9.
        int currentMonth = currentTime.get(Calendar.MONTH) + 1;
        int currentDay = currentTime.get(Calendar.DATE);
        int currentYear = currentTime.get(Calendar.YEAR);
        // HOUR_OF_DAY gives 0 to 23, so no AM/PM marker is needed.
        int hour = currentTime.get(Calendar.HOUR_OF_DAY);
        int minutes = currentTime.get(Calendar.MINUTE);
        int seconds = currentTime.get(Calendar.SECOND);
        StringBuffer timeStamp = new StringBuffer();
        timeStamp.append(String.valueOf(currentYear));
        timeStamp.append("-");
        timeStamp.append(String.valueOf(currentMonth));
        timeStamp.append("-");
        timeStamp.append(String.valueOf(currentDay));
        timeStamp.append("/");
        timeStamp.append(String.valueOf(hour));
        timeStamp.append(":");
        timeStamp.append(String.valueOf(minutes));
        timeStamp.append(":");
        timeStamp.append(String.valueOf(seconds));
        
        return timeStamp.toString();
    }
    
    /**
     * Verifies if the message that is being logged should be log
     * at the current log level
     */
    private boolean needToLog(int level) {
        // Both checks run on every call, so enabling logging or changing the level also affects
        // existing loggers. With level INFO (2), debug (1) is skipped and warn (3) is logged. The
        // default OFF (5) blocks every level.
        return (LoggerFactory.isLoggingEnabled() && (LogConfigurator.getCurrentLogLevel() <= level));
    }
    
    private Vector loggers;
}
