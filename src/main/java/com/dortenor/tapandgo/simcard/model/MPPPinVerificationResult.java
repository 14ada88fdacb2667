package com.dortenor.tapandgo.simcard.model;

/**
 * Payment applet PIN verification; the retries left are set for VERIFY_FAIL only.
 */
public class MPPPinVerificationResult extends BasePinVerificationResult {
    private int retryRemain;

    public int getRetryRemain() {
        return retryRemain;
    }

    public void setRetryRemain(int retryRemain) {
        this.retryRemain = retryRemain;
    }
}
