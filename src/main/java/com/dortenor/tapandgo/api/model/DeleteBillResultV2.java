/*
 * Carries the outcome of a bill deletion: a result code, a sign string and a deletement info id,
 * each set independently with no checks. Its result enum lists the same constants in the same
 * order as the EditBillResultV2 enum, but the two are separate types and cannot be assigned to
 * each other.
 */
package com.dortenor.tapandgo.api.model;

public class DeleteBillResultV2 extends BaseResult {
    private DeleteBillResultCode resultCode;
    private String sign;
    /**
     * The field name starts with an upper-case letter, so the setter assigns it without this. and
     * its parameter name differs only in case.
     */
    private String DeletementInfoId;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public DeleteBillResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(DeleteBillResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public String getDeletementInfoId() {
        return DeletementInfoId;
    }

    public void setDeletementInfoId(String deletementInfoId) {
        DeletementInfoId = deletementInfoId;
    }


    /**
     * Positions set ordinal(), so new constants belong before the closing semicolon rather than
     * inserted between existing ones.
     */
    public enum DeleteBillResultCode {
        SUCCESS,
        BAD_REQUEST,
        NOT_FOUND,
        PSG_NO_RESPONSE,
        BPM_NO_RESPONSE,
        BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME,
        BAD_REQUEST_INCORRECT_SIGNATURE,
        THIS_BILL_ACCOUNT_NO_NOT_EXISTS,
        REQUESTER_IS_NOT_OWNER_OF_THE_BILL,
        BAD_REQUEST_INVALID_PARAMETERS,
        FAILED_TO_RETRIEVE_INSERT_DATA,
        UNKNOWN_ERROR_8999,
        SIGNATURE_NOT_MATCH,
        UNEXPECTED_ERROR,
        NO_INTERNET,
        CONNECTION_TIMEOUT,
        SOCKET_TIMEOUT,
        ;
    }
}
