/*
 * Keeps one verification status, left null until setStatus is called; the subclasses for the
 * wallet and payment applets extend it with the retries left.
 */
package com.dortenor.tapandgo.simcard.model;

/**
 * Outcome of a PIN verification on an applet.
 */
public class BasePinVerificationResult {

    public enum PinVerificationStatus {
        VERIFY_SUCCESS,
        VERIFY_FAIL,
        PIN_BLOCKED,
        COMMAND_FAIL
    }

    private PinVerificationStatus status;

    public PinVerificationStatus getStatus() {
        return status;
    }

    public void setStatus(PinVerificationStatus status) {
        this.status = status;
    }
}
