/*
 * Gathers a bill payment's outcome as six serializable strings for the result screen. resultCode
 * and msg have setters only, while the trade numbers, trade status and recurrent token can be read
 * back.
 */
package com.dortenor.tapandgo.activity.mtbillpayment;

import java.io.Serializable;

/**
 * The outcome of a bill payment, handed to the bill payment result screen.
 */
public class MtBillPaymentResult implements Serializable {

    private String resultCode;
    private String merTradeNo;
    private String tradeNo;
    /**
     * This is plain text, unlike the enum in DoPaymentResult, so a value from
     * DoPaymentResult.getTradeStatus goes in through name(): for example, TRADE_FINISHED becomes
     * the string TRADE_FINISHED.
     */
    private String tradeStatus;
    private String recurrentToken;
    private String msg;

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

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
