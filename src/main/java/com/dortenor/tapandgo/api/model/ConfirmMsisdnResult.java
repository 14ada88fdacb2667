/*
 * Wraps the single result code of an msisdn confirmation call; the code has no default value and
 * is stored without any check.
 */
package com.dortenor.tapandgo.api.model;

public class ConfirmMsisdnResult extends BaseResult {
    /**
     * The field is public, so callers can write it directly and bypass setResultCode.
     */
    public ConfirmMsisdnResultCode resultCode;

    public ConfirmMsisdnResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(ConfirmMsisdnResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public enum ConfirmMsisdnResultCode {
        SUCCESS,
        BAD_REQUEST,
        NOT_FOUND,
        PSG_NO_RESPONSE,
        PROFILE_NOT_MATCH,
        PROFILE_NOT_FOUND,
        INPUT_VALUE_NOT_COMPLETED,
        UNEXPECTED_ERROR,
        NO_INTERNET,
        CONNECTION_TIMEOUT,
        SOCKET_TIMEOUT,
    }
}
