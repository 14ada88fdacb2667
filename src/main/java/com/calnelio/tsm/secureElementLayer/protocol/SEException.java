package com.calnelio.tsm.secureElementLayer.protocol;

/**
 * The secure element could not be reached or did not answer.
 */
public class SEException extends Exception {

    private static final long serialVersionUID = 1L;

    public SEException(String message) {
        super(message);
    }

    public SEException(String message, Throwable cause) {
        super(message, cause);
    }
}
