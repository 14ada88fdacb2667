/*
 * Serializable holder for the chosen mode, funding card and amounts, read and written through
 * plain accessors. No rule ties the fields together, so each holds only what its setter was last
 * given.
 */
package com.dortenor.tapandgo.fragment.model;

import java.io.Serializable;

/**
 * The top-up settings the user chose, handed from the top-up page to its confirmation page.
 * Amounts are whole currency units; currency is the prefix shown before them.
 */
public class TopUpConfirmationInfo implements Serializable {

    /**
     * Only two modes exist; the constants are lower case, so name() gives "auto" or "instant".
     */
    public enum TopUpSettingType {
        auto,
        instant
    }

    private TopUpSettingType topUpSettingType;
    private String bankName;
    private String cardNum;
    private String currency;
    /**
     * autoTopUp is its own boolean and is not derived from topUpSettingType; it reads false until
     * set.
     */
    private boolean autoTopUp;
    /**
     * Amounts are boxed Integer, so an amount never set is null rather than 0, and auto-unboxing
     * it into an int would throw NullPointerException.
     */
    private Integer autoPerAmount;
    private Integer autoThreshold;
    private Integer instantAmount;

    public TopUpSettingType getTopUpSettingType() {
        return topUpSettingType;
    }

    public void setTopUpSettingType(TopUpSettingType topUpSettingType) {
        this.topUpSettingType = topUpSettingType;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public boolean isAutoTopUp() {
        return autoTopUp;
    }

    public void setAutoTopUp(boolean autoTopUp) {
        this.autoTopUp = autoTopUp;
    }

    public Integer getAutoPerAmount() {
        return autoPerAmount;
    }

    public void setAutoPerAmount(Integer autoPerAmount) {
        this.autoPerAmount = autoPerAmount;
    }

    public Integer getAutoThreshold() {
        return autoThreshold;
    }

    public void setAutoThreshold(Integer autoThreshold) {
        this.autoThreshold = autoThreshold;
    }

    public Integer getInstantAmount() {
        return instantAmount;
    }

    public void setInstantAmount(Integer instantAmount) {
        this.instantAmount = instantAmount;
    }
}
