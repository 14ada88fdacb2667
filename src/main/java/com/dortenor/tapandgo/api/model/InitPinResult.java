/*
 * Holds only the result code of a PIN initialisation call, with no data beyond that code and
 * whatever BaseResult carries.
 */
package com.dortenor.tapandgo.api.model;

public class InitPinResult extends BaseResult {

    private InitPinResultCode resultCode;

    public InitPinResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(InitPinResultCode resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Outcomes specific to this call, such as PIN_NOT_CORRECT, sit between the generic codes;
     * getResultCode stays null until a code is set.
     */
    public enum InitPinResultCode {
        SUCCESS,
        BAD_REQUEST,
        PSG_NO_RESPONSE,
        PSG_PROFILE_NOT_FOUND,
        PIN_NOT_CORRECT,
        INPUT_VALUE_NOT_COMPLETED,
        UNEXPECTED_ERROR,
        NO_INTERNET,
        CONNECTION_TIMEOUT,
        SOCKET_TIMEOUT

    }

}
