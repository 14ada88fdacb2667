/*
 * Carries the outcome of submitting a split bill: a result code, a sign string and the
 * splitBillId. Each field is null until its setter runs.
 */
package com.dortenor.tapandgo.api.model;

public class SubmitSplitBillResultV2 extends BaseResult {
    private String sign;
    private SubmitSplitBillResultCode resultCode;
    /**
     * A plain string with no check, so it can be null even when the code is SUCCESS if it was
     * never set.
     */
    private String splitBillId;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSplitBillId() {
        return splitBillId;
    }

    public void setSplitBillId(String splitBillId) {
        this.splitBillId = splitBillId;
    }

    public SubmitSplitBillResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(SubmitSplitBillResultCode resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Lacks the owner and account codes of the other split-bill enums, so a switch written for
     * those needs changes before reuse here.
     */
    public enum SubmitSplitBillResultCode {
        SUCCESS,
        BAD_REQUEST,
        NOT_FOUND,
        PSG_NO_RESPONSE,
        BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME,
        BAD_REQUEST_INCORRECT_SIGNATURE,
        INPUT_VALUE_NOT_COMPLETED,
        GET_EXCEPTION_FORM_FD,
        SIGNATURE_NOT_MATCH,
        UNEXPECTED_ERROR,
        NO_INTERNET,
        CONNECTION_TIMEOUT,
        SOCKET_TIMEOUT
    }
}
