package com.calnelio.tsm.secureElementLayer.protocol;

/**
 * The device offers no secure element service at all.
 */
public class SEHardwareAbsentException extends SEException {

    private static final long serialVersionUID = 1L;

    public SEHardwareAbsentException(String message, Throwable cause) {
        super(message, cause);
    }
}
