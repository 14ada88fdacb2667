/*
 * Carries the outcome of a bill payment: a result code, a sign string and a paymentInfoId, each
 * stored and returned unchanged. Its result code enum is the widest in this group, with many
 * separate failure constants besides SUCCESS.
 */
package com.dortenor.tapandgo.api.model;

public class PayBillResultV2 extends BaseResult {
    private String sign;
    private PayBillResultCode resultCode;
    private String paymentInfoId;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public PayBillResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(PayBillResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public String getPaymentInfoId() {
        return paymentInfoId;
    }

    public void setPaymentInfoId(String paymentInfoId) {
        this.paymentInfoId = paymentInfoId;
    }

    /**
     * If looked up through valueOf, each constant must match by exact name; a string that matches
     * none throws IllegalArgumentException rather than falling back to UNEXPECTED_ERROR.
     */
    public enum PayBillResultCode {
        SUCCESS,
        BAD_REQUEST,
        NOT_FOUND,
        PSG_NO_RESPONSE,
        BPM_NO_RESPONSE,
        BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME,
        BAD_REQUEST_INCORRECT_SIGNATURE,
        MERCHANT_TRADE_NUMBER_ALREADY_EXISTS,
        PAYLOAD_IS_IN_UNKNOWN_FORMAT,
        EXTRA_IS_IN_UNKNOWN_FORMAT,
        PAYLOAD_IS_INCOMPLETE,
        SDK_VERSION_IS_TOO_OLD,
        DECRYPTED_DATA_IS_INCOMPLETE,
        DECRYPTION_FAILED,
        DECRYPTED_DATA_IS_IN_UNKNOWN_FORMAT,
        MERCHANT_IS_NOT_ACTIVE,
        APP_IS_NOT_ACTIVE,
        APP_MERCHANT_NOT_FOUND,
        /**
         * BAD_REQUEST_INVALID_PARAMS and BAD_REQUEST_INVALID_PARAMETERS are two separate
         * constants, so a switch must list both to cover either.
         */
        BAD_REQUEST_INVALID_PARAMS,
        UNKNOWN_ERROR_5999,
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
    }
}
