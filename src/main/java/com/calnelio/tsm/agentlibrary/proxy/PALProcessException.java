package com.calnelio.tsm.agentlibrary.proxy;

/**
 * A step of the personalisation session failed; the proxy's state tells how.
 */
public class PALProcessException extends Exception {

    private static final long serialVersionUID = 1L;

    public PALProcessException(String message) {
        super(message);
    }
}
