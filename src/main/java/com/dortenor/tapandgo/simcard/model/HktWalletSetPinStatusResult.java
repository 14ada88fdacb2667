package com.dortenor.tapandgo.simcard.model;

/**
 * Outcome of enabling or disabling the wallet PIN, which needs a successful verification first.
 */
public class HktWalletSetPinStatusResult {

    public enum SetPinStatusStatus {
        SET_PIN_SUCCESS,
        SET_PIN_FAIL,
        VERIFY_FAIL,
        PIN_BLOCKED,
        COMMAND_FAIL
    }

    private SetPinStatusStatus status;
    private Integer retryRemain;

    public void setStatus(SetPinStatusStatus status) {
        this.status = status;
    }

    public void setRetryRemain(Integer retryRemain) {
        this.retryRemain = retryRemain;
    }
}
