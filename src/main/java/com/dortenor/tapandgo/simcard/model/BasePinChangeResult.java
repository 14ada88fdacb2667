/*
 * Holds a single PIN change status, left null until setStatus is called; the wallet and payment
 * applet subclasses add the retries left.
 */
package com.dortenor.tapandgo.simcard.model;

/**
 * Outcome of a PIN change on an applet.
 */
public class BasePinChangeResult {

    public enum PinChangeStatus {
        CHANGE_SUCCESS,
        VERIFY_FAIL,
        PIN_BLOCKED,
        COMMAND_FAIL
    }

    private PinChangeStatus status;

    public PinChangeStatus getStatus() {
        return status;
    }

    public void setStatus(PinChangeStatus status) {
        this.status = status;
    }
}
