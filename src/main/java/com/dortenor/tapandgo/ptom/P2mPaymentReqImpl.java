/*
 * Stores each request field directly in a private field with no checks, so null, empty or
 * over-long values pass through unchanged.
 */
package com.dortenor.tapandgo.ptom;

/**
 * No serialVersionUID is declared here, so Java computes one from the class shape; adding or
 * removing a field changes it and stops older serialized requests from being read back.
 */
public class P2mPaymentReqImpl implements P2mPaymentReq {
    private String appId;
    private String merTradeNo;
    private String sdkVer;
    private String paymentInfoId;
    /**
     * Java serialization writes an enum constant by its name, so renaming a P2mPayInitiator
     * constant stops stored requests that hold the old name from deserializing.
     */
    private P2mPayInitiator payInitiator;
    private String sign;

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public String getMerTradeNo() {
        return merTradeNo;
    }

    @Override
    public void setMerTradeNo(String merTradeNo) {
        this.merTradeNo = merTradeNo;
    }

    @Override
    public String getSdkVer() {
        return sdkVer;
    }

    @Override
    public void setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
    }

    @Override
    public String getPaymentInfoId() {
        return paymentInfoId;
    }

    @Override
    public void setPaymentInfoId(String paymentInfoId) {
        this.paymentInfoId = paymentInfoId;
    }

    @Override
    public P2mPayInitiator getPayInitiator() {
        return payInitiator;
    }

    @Override
    public void setPayInitiator(P2mPayInitiator payInitiator) {
        this.payInitiator = payInitiator;
    }

    @Override
    public String getSign() {
        return sign;
    }

    @Override
    public void setSign(String sign) {
        this.sign = sign;
    }
}
