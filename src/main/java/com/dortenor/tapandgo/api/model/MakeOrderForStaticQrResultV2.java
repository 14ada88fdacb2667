/*
 * Carries the outcome of placing an order from a static QR code: a result code, a sign string and
 * a paymentInfoId. No method here derives or checks anything; each getter returns the last value
 * its setter stored, or null.
 */
package com.dortenor.tapandgo.api.model;

public class MakeOrderForStaticQrResultV2 extends BaseResult {
    private String sign;
    private MakeOrderForStaticQrResultCode resultCode;
    /**
     * Stored as a string; nothing in this class ties it to SUCCESS, so check the result code
     * before relying on it.
     */
    private String paymentInfoId;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public MakeOrderForStaticQrResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(MakeOrderForStaticQrResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public String getPaymentInfoId() {
        return paymentInfoId;
    }

    public void setPaymentInfoId(String paymentInfoId) {
        this.paymentInfoId = paymentInfoId;
    }

    /**
     * Unlike the split-bill codes, this set has no PSG_NO_RESPONSE constant, so a switch copied
     * from those enums will not compile against it.
     */
    public enum MakeOrderForStaticQrResultCode {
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
