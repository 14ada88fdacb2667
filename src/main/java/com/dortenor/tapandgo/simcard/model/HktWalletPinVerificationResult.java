package com.dortenor.tapandgo.simcard.model;

/**
 * Wallet PIN applet verification; the retries left are set for VERIFY_FAIL only.
 */
public class HktWalletPinVerificationResult extends BasePinVerificationResult {
    private Integer retryRemain;

    public Integer getRetryRemain() {
        return retryRemain;
    }

    public void setRetryRemain(Integer retryRemain) {
        this.retryRemain = retryRemain;
    }
}
