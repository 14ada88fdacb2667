/*
 * Wraps the result code of an e-commerce related call and has no payload fields beyond those of
 * BaseResult.
 */
package com.dortenor.tapandgo.api.model;

public class ECommerceResult extends BaseResult {
    private ECommerceResultCode resultCode;

    public ECommerceResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(ECommerceResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public enum ECommerceResultCode {
        SUCCESS,
        BAD_REQUEST,
        NOT_FOUND,
        PSG_NO_RESPONSE,
        PROFILE_NOT_FOUND,
        PROFILE_NOT_MATCH,
        ACCOUNT_NO_ACTIVE_CARD_ENROLLMENT,
        EMAIL_FORMAT_NOT_VALID,
        /**
         * Spelled INPUTVALUE, without the underscore that sibling enums use in
         * INPUT_VALUE_NOT_COMPLETED, so valueOf with the sibling spelling throws
         * IllegalArgumentException.
         */
        INPUTVALUE_NOT_COMPLETED,
        GET_EXCEPTION_FORM_FD,
        UNEXPECTED_ERROR,
        NO_INTERNET,
        CONNECTION_TIMEOUT,
        SOCKET_TIMEOUT,
    }
}
