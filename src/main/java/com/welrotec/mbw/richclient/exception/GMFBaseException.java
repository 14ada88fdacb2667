package com.welrotec.mbw.richclient.exception;

/**
 * Base class for all exceptions thrown by the package
 */
public class GMFBaseException extends Exception {

    /**
     * Construct a new base exception.
     */
    public GMFBaseException () {
        super ();
    }

    /**
     * Construct a new base exception.
     * @param message the exception message
     */
    public GMFBaseException (String message) {
        super (message);
    }

    /**
     * Construct a new base exception.
     * @param message the exception message
     * @param errorCode the error code
     */
    public GMFBaseException (String message, String errorCode) {
        super (message);
        this.errorCode = errorCode;
    }

    /**
     * Construct a new base exception.
     * @param message the exception message
     * @param errorCode the error code
     * @param cause the root cause
     */
    public GMFBaseException (String message, String errorCode, Throwable cause) {
        // The cause is kept in its own field and not passed to super, so the getCause override
        // below is what reports it.
        super (message);
        this.errorCode = errorCode;
        this.cause = cause;
    }

    /**
     * Construct a new base exception. If the cause is a GMFBaseException,
     * its error code is taken over.
     * @param message the exception message
     * @param cause the root cause
     */
    public GMFBaseException (String message, Throwable cause) {
        super (message);
        this.cause = cause;
        // Only a cause that is itself a GMFBaseException passes its error code on; any other
        // cause, or null, leaves errorCode null.
        if(cause instanceof GMFBaseException) this.errorCode = ((GMFBaseException)cause).getErrorCode();
    }

    /**
     * Return the root cause
     * @return the root cause
     */
    public Throwable getCause () {
        // Overrides Throwable.getCause with the field, because none of the constructors hand the
        // cause to the superclass.
        return cause;
    }

    /**
     * Return the error code associated with this exception
     * @return the error code
     */
    public final String getErrorCode () {
        return errorCode;
    }

    /**
     * Override printStackTrace to intercept GMFExceptions. It will output any
     * cause, if present, to the stack trace also.
     */
    public void printStackTrace () {
        // The "Caused by:" line goes to System.out while both stack traces go to standard error,
        // so the two streams can appear out of order.
        super.printStackTrace ();
        if (cause != null) {
            System.out.println("Caused by:");
            cause.printStackTrace ();
        }
    }


    private Throwable cause = null;
    private String errorCode = null;
}
