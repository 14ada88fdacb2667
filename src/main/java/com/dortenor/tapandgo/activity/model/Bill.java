/*
 * Holds one bill as five serializable text fields. billType and description can be set but have no
 * getter here, so only the bill id, app id and account number can be read back through this class.
 */
package com.dortenor.tapandgo.activity.model;

import java.io.Serializable;

/**
 * One bill registered on the account, as the bill list API returns it.
 */
public class Bill implements Serializable {

    /**
     * Every field starts null and is filled only through its setter, since no constructor takes
     * values.
     */
    private String billId;
    private String appId;
    private String billAccountNumber;
    private String billType;
    private String description;

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getBillAccountNumber() {
        return billAccountNumber;
    }

    public void setBillAccountNumber(String billAccountNumber) {
        this.billAccountNumber = billAccountNumber;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
