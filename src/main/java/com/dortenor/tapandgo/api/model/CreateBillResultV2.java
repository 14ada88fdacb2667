/*
 * Holds only the result code of a bill-creation call; unlike several sibling results it carries no
 * sign or id field.
 */
package com.dortenor.tapandgo.api.model;

public class CreateBillResultV2 extends BaseResult {
    private CreateBillResultCode resultCode;

    public CreateBillResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(CreateBillResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public enum CreateBillResultCode {
        SUCCESS,
        BAD_REQUEST,
        NOT_FOUND,
        BPM,
        BAD_REQUEST_TIMESTAMP,
        BAD_REQUEST_INCORRECT_SIGNATURE,
        BILL_EXISTS,
        BAD_REQUEST_INVALID_PARAMETERS,
        RETRIEVE_INSERT,
        UNKNOWN,
        SIGNATURE_NOT_MATCH,
        UNEXPECTED_ERROR,
        CONNECTION_TIMEOUT,
        SOCKET_TIMEOUT,
        NO_INTERNET,
        /**
         * The lone semicolon after the trailing comma closes the constant list, leaving room to
         * add fields or methods to the enum body.
         */
        ;
    }
}
