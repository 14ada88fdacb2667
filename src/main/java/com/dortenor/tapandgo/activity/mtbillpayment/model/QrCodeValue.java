/*
 * Holds the raw text of a scanned bill payment code and the fields cut from it, all as strings,
 * plus the biller's app id. selectAppId reads merchantCode at the moment it is called, so it must
 * follow setMerchantCode. Changing the merchant code afterwards leaves appId stale until
 * selectAppId runs again. The merchant code, phone number, invoice reference and both page numbers
 * have setters only.
 */
package com.dortenor.tapandgo.activity.mtbillpayment.model;

import com.dortenor.tapandgo.utilities.MtBillPaymentConstants;

import java.io.Serializable;

/**
 * The fixed-width fields of a scanned bill payment code (see MtBillPaymentHelper), with the raw
 * text and the biller's app id found from the merchant code.
 */
public class QrCodeValue implements Serializable {

    /**
     * Keeps the full scanned text beside the split fields, so both forms stay available.
     */
    private String qrCode;
    private String merchantCode;
    private String billType;
    private String accountNumber;
    private String amount;
    private String phoneNumber;
    private String description;
    private String invoiceReference;
    private String pageNumber;
    private String titlePageNumber;
    /**
     * Filled only by selectAppId and has no setter, so getAppId returns null before that call.
     */
    private String appId;

    /**
     * Sets the app id from the merchant code; an unknown code leaves it null.
     */
    public void selectAppId() {
        // Each call overwrites the previous appId rather than keeping it.
        appId = MtBillPaymentConstants.getAppIdByMerchantCode(merchantCode);
    }

    public String getAppId() {
        return appId;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setInvoiceReference(String invoiceReference) {
        this.invoiceReference = invoiceReference;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setTitlePageNumber(String titlePageNumber) {
        this.titlePageNumber = titlePageNumber;
    }
}
