package com.dortenor.tapandgo.simcard.model;

/**
 * Wallet PIN applet status with the retries left.
 */
public class HktWalletPinStatus extends BasePinStatus {
    private byte retryRemain;

    public void setRetryRemain(byte retryRemain) {
        this.retryRemain = retryRemain;
    }
}
