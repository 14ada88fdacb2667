/*
 * Holds the list summary of one offer. It keeps an id, an account-based Y/N flag, a legacy code,
 * merchant and description in En and Zh, En and Zh URLs, and start and end timestamps as strings.
 * Besides plain getters and setters, compareOffer tells whether another entity holds exactly the
 * same value in every field. Two null-safe helpers back it, so two nulls count as equal.
 */
package com.dortenor.tapandgo.database.entity;

public class OfferListEntity {

    /**
     * Two-valued flag stored as an enum. compareAccountBased treats a null flag as a third,
     * distinct state.
     */
    public enum AccountBased{
        Y,
        N
    }

    private int id;
    private AccountBased accountBased;

    /**
     * Stored verbatim. compareOffer checks it case-sensitively, like the other strings.
     */
    private String legacyCode;
    private String merchantEn;
    private String merchantZh;
    private String descriptionEn;
    private String descriptionZh;
    private String tnUrlEn;
    private String tnUrlZh;
    /**
     * Kept as strings, so compareOffer treats two timestamps that differ only in format as
     * different.
     */
    private String startTimestamp;
    private String endTimestamp;

    /**
     * Values come in field order. The String parameters are adjacent, so swapping two compiles
     * without any error.
     */
    public OfferListEntity(int id, AccountBased accountBased, String legacyCode, String merchantEn, String merchantZh, String descriptionEn, String descriptionZh, String tnUrlEn, String tnUrlZh, String startTimestamp, String endTimestamp) {
        this.id = id;
        this.accountBased = accountBased;
        this.legacyCode = legacyCode;
        this.merchantEn = merchantEn;
        this.merchantZh = merchantZh;
        this.descriptionEn = descriptionEn;
        this.descriptionZh = descriptionZh;
        this.tnUrlEn = tnUrlEn;
        this.tnUrlZh = tnUrlZh;
        this.startTimestamp = startTimestamp;
        this.endTimestamp = endTimestamp;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public AccountBased getAccountBased() {
        return accountBased;
    }

    public void setAccountBased(AccountBased accountBased) {
        this.accountBased = accountBased;
    }

    public String getMerchantEn() {
        return merchantEn;
    }

    public void setMerchantEn(String merchantEn) {
        this.merchantEn = merchantEn;
    }

    public String getDescriptionEn() {
        return descriptionEn;
    }

    public void setDescriptionEn(String descriptionEn) {
        this.descriptionEn = descriptionEn;
    }

    public String getMerchantZh() {
        return merchantZh;
    }

    public void setMerchantZh(String merchantZh) {
        this.merchantZh = merchantZh;
    }

    public String getTnUrlEn() {
        return tnUrlEn;
    }

    public void setTnUrlEn(String tnUrlEn) {
        this.tnUrlEn = tnUrlEn;
    }

    public String getDescriptionZh() {
        return descriptionZh;
    }

    public void setDescriptionZh(String descriptionZh) {
        this.descriptionZh = descriptionZh;
    }

    public String getTnUrlZh() {
        return tnUrlZh;
    }

    public void setTnUrlZh(String tnUrlZh) {
        this.tnUrlZh = tnUrlZh;
    }

    public String getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(String startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public String getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(String endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public String getLegacyCode() {
        return legacyCode;
    }

    public void setLegacyCode(String legacyCode) {
        this.legacyCode = legacyCode;
    }

    /**
     * True only when id and all ten other fields match. The && chain stops at the first mismatch.
     * A null newoffer throws NullPointerException on the id read. Example: merchantZh null on both
     * sides counts as equal, but null against an empty string does not.
     */
    public boolean compareOffer(OfferListEntity newoffer){

        if(this.id==newoffer.id && compareAccountBased(this.accountBased,newoffer.accountBased) && compareString(this.legacyCode,newoffer.legacyCode) && compareString(this.merchantEn,newoffer.merchantEn) && compareString(this.merchantZh,newoffer.merchantZh) && compareString(this.descriptionEn,newoffer.descriptionEn) && compareString(this.descriptionZh,newoffer.descriptionZh) && compareString(this.tnUrlEn,newoffer.tnUrlEn) && compareString(this.tnUrlZh,newoffer.tnUrlZh) && compareString(this.startTimestamp,newoffer.startTimestamp) && compareString(this.endTimestamp,newoffer.endTimestamp)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Null-safe equality. Both null gives true, and exactly one null gives false. Otherwise it
     * uses String.equals, which is case-sensitive, so Abc against abc gives false.
     */
    private boolean compareString(String _str1, String _str2){
        if(_str1 == null && _str2 !=null){
            return false;
        }else if(_str1 != null && _str2 == null){
            return false;
        }else if(_str1 == null && _str2 == null){
            return true;
        }else{
            return _str1.equals(_str2);
        }
    }

    /**
     * Same three-way null handling as compareString. For enum constants, equals is an identity
     * test.
     */
    private boolean compareAccountBased(AccountBased account1, AccountBased account2){
        if(account1 == null && account2 !=null){
            return false;
        }else if(account1 != null && account2 == null){
            return false;
        }else if(account1 == null && account2 == null){
            return true;
        }else{
            return account1.equals(account2);
        }
    }
}
