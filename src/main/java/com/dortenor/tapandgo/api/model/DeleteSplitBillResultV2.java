/*
 * Holds the outcome of deleting a split bill: a result code and a sign string, both null until
 * set. Its enum adds split-bill cases such as ownership and database failures, plus a
 * SPLIT_BILL_DELETED code that is separate from SUCCESS.
 */
package com.dortenor.tapandgo.api.model;

public class DeleteSplitBillResultV2 extends BaseResult {
    private DeleteSplitBillResultCode resultCode;
    private String sign;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public DeleteSplitBillResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(DeleteSplitBillResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public enum DeleteSplitBillResultCode {
        SUCCESS,
        BAD_REQUEST,
        NOT_FOUND,
        PSG_NO_RESPONSE,
        BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME,
        BAD_REQUEST_INCORRECT_SIGNATURE,
        USER_IS_NOT_THE_OWNER_OF_THE_SPLIT_BILL,
        RETRIEVE_FROM_DB_FAILED,
        UPDATE_DB_FAILED,
        /**
         * A distinct constant from SUCCESS, so a check for SUCCESS alone sends this case down the
         * non-success path.
         */
        SPLIT_BILL_DELETED,
        SIGNATURE_NOT_MATCH,
        UNEXPECTED_ERROR,
        NO_INTERNET,
        CONNECTION_TIMEOUT,
        SOCKET_TIMEOUT,
        ;
    }
}
