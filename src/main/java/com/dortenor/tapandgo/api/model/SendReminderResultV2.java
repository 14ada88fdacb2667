/*
 * Carries the outcome of sending a split-bill reminder: a result code and a sign string, both
 * stored and returned unchanged.
 */
package com.dortenor.tapandgo.api.model;

public class SendReminderResultV2 extends BaseResult {
    private String sign;
    private SendReminderResultCode resultCode;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public SendReminderResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(SendReminderResultCode resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Identical constants, in identical order, to the split-bill details and list codes, yet a
     * distinct type, so values cannot move between them without mapping by name.
     */
    public enum SendReminderResultCode {
        SUCCESS,
        BAD_REQUEST,
        NOT_FOUND,
        PSG_NO_RESPONSE,
        BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME,
        BAD_REQUEST_INCORRECT_SIGNATURE,
        USER_IS_NOT_THE_OWNER_OF_THE_SPLIT_BILL,
        SIGNATURE_NOT_MATCH,
        UNEXPECTED_ERROR,
        NO_INTERNET,
        CONNECTION_TIMEOUT,
        SOCKET_TIMEOUT
    }
}
