package com.welrotec.mbw.richclient.log;

/**
 * It represents a base interface for loggers, such as AndroidLogger,
 * AndroidFileLogger, CommonLogger.
 */

public interface Logger {

    /**
     * Method to log a trace message
     * @param message is the message to be logged
     */
    public void trace(String message);

    /**
     * Method to log a trace message. In case there is an exception
     * it also has to log it.
     * @param message is the message to be logged
     * @param th the exception thrown
     */
    public void trace(String message, Throwable th);

    /**
     * Method to log a debug message
     * @param message is the message to be logged
     */
    public void debug(String message);

    /**
     * Method to log a debug message. In case there is an exception
     * it also has to log it.
     * @param message is the message to be logged
     * @param th the exception thrown
     */
    public void debug(String message, Throwable th);

    /**
     * Method to log an info message
     * @param message is the message to be logged
     */
    public void info(String message);

    /**
     * Method to log an info message. In case there is an exception
     * it also has to log it.
     * @param message is the message to be logged
     * @param th the exception thrown
     */
    public void info(String message, Throwable th);

    /**
     * Method to log a warning message
     * @param message is the message to be logged
     */
    public void warn(String message);

    /**
     * Method to log a warning message.In case there is an exception
     * it also has to log it.
     * @param message is the message to be logged
     * @param th the exception thrown
     */
    public void warn(String message, Throwable th);


    /**
     * Method to log an error message
     * @param message is the message to be logged
     */
    public void error(String message);

    /**
     * Method to log an error message. In case there is an exception
     * it also has to log it.
     * @param message is the message to be logged
     * @param th the exception thrown
     */
    public void error(String message, Throwable th);
    
    
}
