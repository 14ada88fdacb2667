/*
 * Holds a static-QR payment-info result: a result code, a sign string, and an app name in English
 * and in Chinese. The accessors store and return each value unchanged.
 */
package com.dortenor.tapandgo.api.model;

public class GetPaymentInfoForStaticQrResultV2 extends BaseResult {

    private String sign;
    private GetPaymentInfoForStaticQrResultCode resultCode;
    private String appNameEn;
    private String appNameZh;

    public GetPaymentInfoForStaticQrResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(GetPaymentInfoForStaticQrResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public String getAppNameEn() {
        return appNameEn;
    }

    public void setAppNameEn(String appNameEn) {
        this.appNameEn = appNameEn;
    }

    public String getAppNameZh() {
        return appNameZh;
    }

    public void setAppNameZh(String appNameZh) {
        this.appNameZh = appNameZh;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Puts server codes next to NO_INTERNET, CONNECTION_TIMEOUT and SOCKET_TIMEOUT. It also has
     * three signature constants, QR_SIGNATURE_NOT_MATCH, QR_SIGNATURE_NOT_MATCH_2 and
     * SIGNATURE_NOT_MATCH, which a switch must handle one by one.
     */
    public enum GetPaymentInfoForStaticQrResultCode {
        SUCCESS,
        BAD_REQUEST,

        NOT_FOUND,

        UNEXPECTED_ERROR,
        NO_INTERNET,
        CONNECTION_TIMEOUT,
        SOCKET_TIMEOUT,

        AUTHORIZATION_SERVER_NO_RESPONSE,

        QR_SIGNATURE_NOT_MATCH,
        QR_SIGNATURE_NOT_MATCH_2,
        SIGNATURE_NOT_MATCH
    }
}
