/*
 * Carries the outcome of a bill edit: a result code, a sign string and an editment info id. Its
 * fields and result constants match DeleteBillResultV2 one for one. A change to either enum is not
 * reflected in the other, so both must be updated by hand.
 */
package com.dortenor.tapandgo.api.model;

public class EditBillResultV2 extends BaseResult {
    private EditBillResultCode resultCode;
    private String sign;
    /**
     * Because the field name is upper-case, the setter writes EditmentInfoId directly, and the
     * parameter name differs only in the case of its first letter.
     */
    private String EditmentInfoId;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public EditBillResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(EditBillResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public String getEditmentInfoId() {
        return EditmentInfoId;
    }

    public void setEditmentInfoId(String editmentInfoId) {
        EditmentInfoId = editmentInfoId;
    }


    /**
     * Each constant's position sets its ordinal(), so adding entries just before the closing
     * semicolon keeps earlier ordinals stable.
     */
    public enum EditBillResultCode {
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
