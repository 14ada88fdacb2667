/*
 * Carries the outcome of a cash-out to its result page as a Serializable intent extra, adding a
 * destination (transferTo) to the cash-in fields. Values go in through setters with no checks, and
 * only the status message has a getter here.
 */
package com.dortenor.tapandgo.activity.cashinout.model;

import java.io.Serializable;

/**
 * What the cash-out result page shows, handed over as an intent extra.
 */
public class CashOutResultInfo implements Serializable {

    /**
     * A separate SUCCESS/FAIL enum from the cash-in one, so the two status types are not
     * interchangeable.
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
    private String transferTo;
    private String transactionAmount;

    public void setStatus(ResultCode status) {
        this.status = status;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    public void setTransferFrom(String transferFrom) {
        this.transferFrom = transferFrom;
    }

    public void setTransferTo(String transferTo) {
        this.transferTo = transferTo;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }
}
