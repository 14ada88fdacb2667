package com.dortenor.tapandgo.simcard.model;

/**
 * Payment applet PIN change; the retries left are set for VERIFY_FAIL only.
 */
public class MPPPinChangeResult extends BasePinChangeResult {
    private int retryRemain;

    public int getRetryRemain() {
        return retryRemain;
    }

    public void setRetryRemain(int retryRemain) {
        this.retryRemain = retryRemain;
    }
}
