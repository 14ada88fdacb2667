/*
 * Serializable holder of a merchant payment's outcome: seven string fields with plain accessors
 * and no checks, so each stays null until its setter runs.
 */
package com.dortenor.tapandgo.ptom;

import java.io.Serializable;

/**
 * The outcome of a merchant payment, as handed back to the merchant's app (with its sign) and to
 * the result and error screens.
 */
public class P2mPaymentResult implements Serializable {

    /**
     * resultCode and tradeStatus are free strings, not enums, so no set of values is enforced
     * here.
     */
    private String resultCode;
    /**
     * merTradeNo and tradeNo are separate values; nothing here links or compares them.
     */
    private String merTradeNo;
    private String tradeNo;
    private String tradeStatus;
    private String recurrentToken;
    private String msg;
    /**
     * sign is stored like any other field; nothing here computes it or verifies it against the
     * rest.
     */
    private String sign;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getMerTradeNo() {
        return merTradeNo;
    }

    public void setMerTradeNo(String merTradeNo) {
        this.merTradeNo = merTradeNo;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public String getRecurrentToken() {
        return recurrentToken;
    }

    public void setRecurrentToken(String recurrentToken) {
        this.recurrentToken = recurrentToken;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
