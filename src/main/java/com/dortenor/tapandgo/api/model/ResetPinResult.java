/*
 * Holds only the result code of a PIN reset call; getResultCode returns null until setResultCode
 * has run.
 */
package com.dortenor.tapandgo.api.model;

public class ResetPinResult extends BaseResult {

    private ResetPinResultCode resultCode;

    public ResetPinResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(ResetPinResultCode resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Mirrors the PIN initialisation codes but swaps PIN_NOT_CORRECT for PUK_NOT_CORRECT and adds
     * NOT_FOUND; the two enums are separate types.
     */
    public enum ResetPinResultCode {
        SUCCESS,
        BAD_REQUEST,
        NOT_FOUND,
        PSG_NO_RESPONSE,
        PSG_PROFILE_NOT_FOUND,
        PUK_NOT_CORRECT,
        INPUT_VALUE_NOT_COMPLETED,
        UNEXPECTED_ERROR,
        NO_INTERNET,
        CONNECTION_TIMEOUT,
        SOCKET_TIMEOUT
    }
}
