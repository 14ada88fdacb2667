/*
 * Holds a dynamic-QR payment-info result: a result code, a sign string and the QR content string.
 * Each is stored and returned as given, with no checks.
 */
package com.dortenor.tapandgo.api.model;

public class GetPaymentInfoDynamicQrResultV2 extends BaseResult {

    private String sign;
    private GetPaymentInfoDynamicQrResultCode resultCode;
    /**
     * This is kept as an opaque string. The class neither builds nor checks the QR payload, and
     * the field is null until set.
     */
    private String qrContent;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public GetPaymentInfoDynamicQrResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(GetPaymentInfoDynamicQrResultCode resultCode) {

        this.resultCode = resultCode;
    }

    public String getQrContent() {
        return qrContent;
    }

    public void setQrContent(String qrContent) {
        this.qrContent = qrContent;
    }


    /**
     * Besides SUCCESS and the network codes at the end, the constants split request, signature,
     * PIN-token and profile failures.
     */
    public enum GetPaymentInfoDynamicQrResultCode {
        SUCCESS,
        BAD_REQUEST,
        NOT_FOUND,
        PSG_NO_RESPONSE,

        BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME,
        BAD_REQUEST_INCORRECT_SIGNATURE,

        PIN_TOKEN_INVALID,
        PROFILE_NOT_FOUND,
        SIGNATURE_NOT_MATCH,
        UNEXPECTED_ERROR,
        NO_INTERNET, //not from API
        CONNECTION_TIMEOUT, //not from API
        SOCKET_TIMEOUT  //not from API
    }
}
