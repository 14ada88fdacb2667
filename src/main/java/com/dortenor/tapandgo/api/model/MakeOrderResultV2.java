/*
 * Carries the outcome of placing an order: a result code, a sign string, a paymentInfoId and a
 * merTradeNo. It matches the static-QR order result field for field apart from merTradeNo, yet the
 * two share no type, so code handling both must treat them separately.
 */
package com.dortenor.tapandgo.api.model;

public class MakeOrderResultV2 extends BaseResult {
    private String sign;
    private MakeOrderResultCode resultCode;
    private String paymentInfoId;
    /**
     * Only this order result carries merTradeNo; it is a plain string with no format rule here.
     */
    private String merTradeNo;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public MakeOrderResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(MakeOrderResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public String getPaymentInfoId() {
        return paymentInfoId;
    }

    public void setPaymentInfoId(String paymentInfoId) {
        this.paymentInfoId = paymentInfoId;
    }

    public String getMerTradeNo() {
        return merTradeNo;
    }

    public void setMerTradeNo(String merTradeNo) {
        this.merTradeNo = merTradeNo;
    }

    /**
     * Holds the same constants, in the same order, as the static-QR order code, but the two enums
     * are distinct types and cannot be assigned to each other.
     */
    public enum MakeOrderResultCode {
        SUCCESS,
        BAD_REQUEST,
        NOT_FOUND,
        BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME,
        BAD_REQUEST_INCORRECT_SIGNATURE,
        SIGNATURE_NOT_MATCH,
        UNEXPECTED_ERROR,
        NO_INTERNET,
        CONNECTION_TIMEOUT,
        SOCKET_TIMEOUT
    }
}
