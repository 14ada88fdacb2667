/*
 * Copies eight fields of a HistoryResult.Record into a Serializable object with getters only,
 * because Record itself does not implement Serializable and, being an inner class, also refers to
 * its enclosing HistoryResult. postDate, transType and topupType are not copied.
 */
package com.dortenor.tapandgo.activity.model;

import com.dortenor.tapandgo.api.model.HistoryResult;

import java.io.Serializable;

/**
 * The fields of one history record that the details page shows, copied so that they can travel
 * as an intent extra.
 */
public class HistoryDetailsModel implements Serializable {

    /**
     * All eight values stay as the server's text, and no date or amount is parsed.
     */
    private String transDate;
    private String description;
    private String dcIndi;
    private String foreignAmout;
    private String foreignCurrency;
    private String localAmount;
    private String localCurrency;
    private String referenceNumber;

    /**
     * Each value is read once here, so later setter calls on the record do not reach this copy. A
     * null record throws NullPointerException at the first getter.
     */
    public HistoryDetailsModel(HistoryResult.Record record) {
        this.transDate = record.getTransDate();
        this.description = record.getDescription();
        this.dcIndi = record.getDcIndi();
        this.foreignAmout = record.getForeignAmout();
        this.foreignCurrency = record.getForeignCurrency();
        this.localAmount = record.getLocalAmount();
        this.localCurrency = record.getLocalCurrency();
        this.referenceNumber = record.getReferenceNumber();
    }

    public String getTransDate() {
        return transDate;
    }

    public String getDescription() {
        return description;
    }

    public String getDcIndi() {
        return dcIndi;
    }

    public String getForeignAmout() {
        return foreignAmout;
    }

    public String getForeignCurrency() {
        return foreignCurrency;
    }

    public String getLocalAmount() {
        return localAmount;
    }

    public String getLocalCurrency() {
        return localCurrency;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }
}
