/*
 * Holds what one debtor row shows: a display number, an amount kept as text and a payment status,
 * each null until its setter runs.
 */
package com.dortenor.tapandgo.activity.model;

/**
 * One debtor of a split bill, as the owner sees it in the bill's details.
 */
public class SplitBillDebtorListItem {

    /**
     * There are four states, with NON_TAP_AND_GO_USER beside paid, unpaid and declined, so a
     * switch on the status needs all four cases.
     */
    public enum PaymentStatus {
        PAID,
        UNPAID,
        DECLINED,
        NON_TAP_AND_GO_USER
    }

    private String displayMsisdn;
    private String amount;
    private PaymentStatus paymentStatus;

    public String getDisplayMsisdn() {
        return displayMsisdn;
    }

    public void setDisplayMsisdn(String displayMsisdn) {
        this.displayMsisdn = displayMsisdn;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public PaymentStatus getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(PaymentStatus paymentStatus) {
        this.paymentStatus = paymentStatus;
    }
}
