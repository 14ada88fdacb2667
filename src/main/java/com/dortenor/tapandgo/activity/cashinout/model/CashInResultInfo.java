/*
 * Carries the outcome of a cash-in to the result page as a Serializable intent extra: a SUCCESS or
 * FAIL code, a message, and the card number, reference, source and amount as text. Each field is a
 * plain getter/setter pair with no checks, so a field whose setter is never called reads back as
 * null.
 */
package com.dortenor.tapandgo.activity.cashinout.model;

import java.io.Serializable;

/**
 * What the cash-in result page shows, handed over as an intent extra.
 */
public class CashInResultInfo implements Serializable {

    /**
     * Two outcomes only; a result whose status was never set holds null rather than either of
     * them.
     */
    public enum ResultCode {
        SUCCESS,
        FAIL
    }

    private ResultCode status;
    private String statusMsg;
    private String cardNo;
    private String refNo;
    private String transferFrom;
    private String transactionAmount;

    public ResultCode getStatus() {
        return status;
    }

    public void setStatus(ResultCode status) {
        this.status = status;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getRefNo() {
        return refNo;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    public String getTransferFrom() {
        return transferFrom;
    }

    public void setTransferFrom(String transferFrom) {
        this.transferFrom = transferFrom;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }
}
