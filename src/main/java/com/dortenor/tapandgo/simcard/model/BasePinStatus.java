package com.dortenor.tapandgo.simcard.model;

/**
 * PIN state held by an applet: status 1 tells whether the PIN is set, verified or blocked, status
 * 2 whether the PIN is asked for at all.
 */
public class BasePinStatus {

    public enum PinStatus1 {
        NOT_SET,
        NOT_VERIFIED,
        VERIFIED,
        BLOCKED
    }

    public enum PinStatus2 {
        DISABLE,
        ENABLE
    }

    private PinStatus1 status1;
    private PinStatus2 status2;

    public PinStatus1 getStatus1() {
        return status1;
    }

    public void setStatus1(PinStatus1 status1) {
        this.status1 = status1;
    }

    public void setStatus2(PinStatus2 status2) {
        this.status2 = status2;
    }
}
