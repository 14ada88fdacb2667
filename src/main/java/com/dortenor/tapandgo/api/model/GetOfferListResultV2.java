/*
 * Holds an offer-list result: a result code, a sign string and a list of Offer summaries. Each
 * Offer has an id, an accountBased flag, paired English and Chinese merchant, description and
 * tnUrl texts, start and end timestamps and a legacyCode. The outer result keeps only the list
 * reference. Offer is a non-static inner class, so each Offer is bound to an enclosing result
 * instance.
 */
package com.dortenor.tapandgo.api.model;

import java.util.List;

public class GetOfferListResultV2 extends BaseResult {

    private GetOfferListResultCode resultCode;

    /**
     * the list of Offer with detail summary
     */
    private List<Offer> offers;

    private String sign;

    public GetOfferListResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(GetOfferListResultCode resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Returns the same list object that was set, not a copy, so changes made through it show up in
     * this result. It is null until setOffers is called.
     */
    public List<Offer> getOffers() {
        return offers;
    }

    public void setOffers(List<Offer> offers) {
        this.offers = offers;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }


    /**
     * As a non-static inner class, each Offer holds a reference to an enclosing
     * GetOfferListResultV2. Outside the outer class it must be created with outerInstance.new
     * Offer().
     */
    public class Offer {

        /**
         * These are the expected values of accountBased, but the setter does not enforce them.
         * Compare with equals against these constants, and treat any other string, including null,
         * as matching neither.
         */
        public static final String ACCOUNT_BASED_YES = "Y";
        public static final String ACCOUNT_BASED_NO = "N";

        private int id;

        private String accountBased;

        private String merchantEn;
        private String merchantZh;

        private String descriptionEn;
        private String descriptionZh;

        private String tnUrlEn;
        private String tnUrlZh;

        /**
         * These are stored as unparsed strings, so ordering offers or checking whether one is
         * current needs parsing by the caller.
         */
        private String startTimestamp;

        private String endTimestamp;

        /**
         * previous offer.legacyCode
         */
        private String legacyCode;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAccountBased() {
            return accountBased;
        }

        public void setAccountBased(String accountBased) {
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
    }


    /**
     * SIGNATURE_DOES_NOT_MATCH and SIGNATURE_NOT_MATCH are separate constants. A check for a bad
     * signature must cover both, or one of them falls through.
     */
    public enum GetOfferListResultCode {
        SUCCESS,
        BAD_REQUEST,
        NOT_FOUND,
        PAS_NO_RESPONSE,
        NO_OFFER_LIST_AVAILABLE_FOR_THIS_OS,
        INVALID_CARD_INFO_FORMAT,
        INCORRECT_MSISDN_FORMAT,
        MISSING_REQUIRED_PARAMETERS,
        SERVER_ENCOUNTERED_ERROR,
        SIGNATURE_DOES_NOT_MATCH,
        SIGNATURE_NOT_MATCH,

        UNEXPECTED_ERROR,

        NO_INTERNET, //not from API
        CONNECTION_TIMEOUT, //not from API
        SOCKET_TIMEOUT  //not from API
    }
}
