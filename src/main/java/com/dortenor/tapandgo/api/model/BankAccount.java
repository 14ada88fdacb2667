/*
 * Serializable record of a linked bank account, holding nine values. Among them are merchant and
 * mapping ids, a nickname, the bank's English name and short name, the account number, an absa
 * flag, and the device id and IP. This is the only constructor, so every instance starts with all
 * nine values set at once. The setters can replace any of them later.
 */
package com.dortenor.tapandgo.api.model;

import java.io.Serializable;

public class BankAccount implements Serializable {
    private String merchantId;
    private String mappingId;
    private String accNickName;
    private String bankNameEn;
    private String bankAcctNum;
    private String shortName;
    /**
     * Because this is a boxed Boolean it can be null, so unboxing it in a condition throws a
     * NullPointerException when it was never given.
     */
    private Boolean absa;
    private String deviceId;
    private String deviceIp;

    /**
     * Stores each argument unchanged and in its own field, with no validation. The order of the
     * nine parameters matters: several neighbours are all Strings, so swapping two of them still
     * compiles but puts the values in the wrong fields.
     */
    public BankAccount(String merchantId, String mappingId, String accNickName, String bankNameEn, String bankAcctNum, String shortName, Boolean absa, String deviceId, String deviceIp) {
        this.merchantId = merchantId;
        this.mappingId = mappingId;
        this.accNickName = accNickName;
        this.bankNameEn = bankNameEn;
        this.bankAcctNum = bankAcctNum;
        this.shortName = shortName;
        this.absa = absa;
        this.deviceId = deviceId;
        this.deviceIp = deviceIp;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMappingId() {
        return mappingId;
    }

    public void setMappingId(String mappingId) {
        this.mappingId = mappingId;
    }

    public String getAccNickName() {
        return accNickName;
    }

    public void setAccNickName(String accNickName) {
        this.accNickName = accNickName;
    }

    public String getBankNameEn() {
        return bankNameEn;
    }

    public void setBankNameEn(String bankNameEn) {
        this.bankNameEn = bankNameEn;
    }

    public String getBankAcctNum() {
        return bankAcctNum;
    }

    public void setBankAcctNum(String bankAcctNum) {
        this.bankAcctNum = bankAcctNum;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public Boolean getAbsa() {
        return absa;
    }

    public void setAbsa(Boolean absa) {
        this.absa = absa;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }
}
