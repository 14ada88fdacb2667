package com.dortenor.tapandgo.simcard.model;

/**
 * Wallet PIN applet PIN change; the retries left are set for VERIFY_FAIL only.
 */
public class HktWalletPinChangeResult extends BasePinChangeResult {
    private Integer retryRemain;

    public void setRetryRemain(Integer retryRemain) {
        this.retryRemain = retryRemain;
    }
}
