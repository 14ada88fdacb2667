/*
 * Holds the full details of one offer: a result code, an id, a barcode type and value, and paired
 * English and Chinese texts for title, merchant, description, detail, footer, tnc, extra link
 * text, extra link and image URL. It also holds the offer's start and end timestamps, a sign
 * string and a cacheability flag. Plain accessors store and return every field as given. Picking a
 * language and deciding whether the offer is current are left to the caller.
 */
package com.dortenor.tapandgo.api.model;

public class GetOfferDetailsResultV2 extends BaseResult {

    /**
     * This is a primitive int, so an id that was never set reads as 0, not null.
     */
    private int id;

    /**
     * This is set separately from barcodeValue, and nothing in this class checks that the value
     * fits the chosen type.
     */
    private BarcodeType barcodeType;

    private String barcodeValue;

    /**
     * Each text comes as an En and a Zh field. The class never falls back from one language to the
     * other, so either one may be null while the other is filled.
     */
    private String titleEn;
    private String titleZh;

    private String merchantEn;
    private String merchantZh;

    private String descriptionEn;
    private String descriptionZh;

    private String detailEn;
    private String detailZh;

    private String footerEn;
    private String footerZh;

    private String tncEn;
    private String tncZh;

    private String extraLinkTextEn;
    private String extraLinkTextZh;

    private String extraLinkEn;
    private String extraLinkZh;

    private String imageUrlEn;
    private String imageUrlZh;

    /**
     * These are kept as raw strings with no parsing, so their format is whatever the setter was
     * given. Comparing or ordering them needs parsing by the caller.
     */
    private String startTimestamp;
    private String endTimestamp;

    private GetOfferDetailsResultCode resultCode;

    private String sign;
    /**
     * This is an enum rather than a boolean, so the field has three states: YES, NO, or null when
     * never set.
     */
    private Cacheable cacheable;

    public String getMerchantEn() {
        return merchantEn;
    }

    public void setMerchantEn(String merchantEn) {
        this.merchantEn = merchantEn;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMerchantZh() {
        return merchantZh;
    }

    public void setMerchantZh(String merchantZh) {
        this.merchantZh = merchantZh;
    }

    public String getImageUrlEn() {
        return imageUrlEn;
    }

    public void setImageUrlEn(String imageUrlEn) {
        this.imageUrlEn = imageUrlEn;
    }

    public String getImageUrlZh() {
        return imageUrlZh;
    }

    public void setImageUrlZh(String imageUrlZh) {
        this.imageUrlZh = imageUrlZh;
    }

    public BarcodeType getBarcodeType() {
        return barcodeType;
    }

    public void setBarcodeType(BarcodeType barcodeType) {
        this.barcodeType = barcodeType;
    }

    public String getBarcodeValue() {
        return barcodeValue;
    }

    public void setBarcodeValue(String barcodeValue) {
        this.barcodeValue = barcodeValue;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    public String getTitleZh() {
        return titleZh;
    }

    public void setTitleZh(String titleZh) {
        this.titleZh = titleZh;
    }

    public String getDescriptionEn() {
        return descriptionEn;
    }

    public void setDescriptionEn(String descriptionEn) {
        this.descriptionEn = descriptionEn;
    }

    public String getDescriptionZh() {
        return descriptionZh;
    }

    public void setDescriptionZh(String descriptionZh) {
        this.descriptionZh = descriptionZh;
    }

    public String getDetailEn() {
        return detailEn;
    }

    public void setDetailEn(String detailEn) {
        this.detailEn = detailEn;
    }

    public String getDetailZh() {
        return detailZh;
    }

    public void setDetailZh(String detailZh) {
        this.detailZh = detailZh;
    }

    public String getExtraLinkEn() {
        return extraLinkEn;
    }

    public void setExtraLinkEn(String extraLinkEn) {
        this.extraLinkEn = extraLinkEn;
    }

    public String getExtraLinkZh() {
        return extraLinkZh;
    }

    public void setExtraLinkZh(String extraLinkZh) {
        this.extraLinkZh = extraLinkZh;
    }

    public String getFooterEn() {
        return footerEn;
    }

    public void setFooterEn(String footerEn) {
        this.footerEn = footerEn;
    }

    public String getFooterZh() {
        return footerZh;
    }

    public void setFooterZh(String footerZh) {
        this.footerZh = footerZh;
    }

    public String getTncEn() {
        return tncEn;
    }

    public void setTncEn(String tncEn) {
        this.tncEn = tncEn;
    }

    public String getTncZh() {
        return tncZh;
    }

    public void setTncZh(String tncZh) {
        this.tncZh = tncZh;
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

    public GetOfferDetailsResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(GetOfferDetailsResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public Cacheable getCacheable() {
        return cacheable;
    }

    public void setCacheable(Cacheable cacheable) {
        this.cacheable = cacheable;
    }

    public String getExtraLinkTextEn() {
        return extraLinkTextEn;
    }

    public void setExtraLinkTextEn(String extraLinkTextEn) {
        this.extraLinkTextEn = extraLinkTextEn;
    }

    public String getExtraLinkTextZh() {
        return extraLinkTextZh;
    }

    public void setExtraLinkTextZh(String extraLinkTextZh) {
        this.extraLinkTextZh = extraLinkTextZh;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public enum Cacheable {
        YES,
        NO
    }

    /**
     * Lists sixteen barcode symbologies, from linear codes such as CODE_128 and EAN_13 to
     * two-dimensional ones such as QR_CODE, PDF_417 and DATA_MATRIX. barcodeType can hold only one
     * of these or null.
     */
    public enum BarcodeType {
        AZTEC,
        CODABAR,
        CODE_39,
        CODE_93,
        CODE_128,
        DATA_MATRIX,
        EAN_8,
        EAN_13,
        ITF,
        MAXICODE,
        PDF_417,
        QR_CODE,
        RSS_14,
        RSS_EXPANDED,
        UPC_A,
        UPC_E
    }

    /**
     * Splits offer failures finely, such as not started, expired, disabled, out of quota or not
     * for this OS. A caller can therefore tell the user why an offer is unavailable instead of
     * showing one general error.
     */
    public enum GetOfferDetailsResultCode {
        SUCCESS,
        BAD_REQUEST,
        NOT_FOUND,
        PAS_NO_RESPONSE,

        OFFER_NOT_FOUND,
        OFFER_HAS_BEEN_DISABLED,
        OFFER_HAS_NOT_START_YET,
        OFFER_IS_EXPIRED,
        OFFER_IS_NOT_AVAILABLE_FOR_THIS_OS,
        ERROR_RECEIVED_FROM_UNIFY_API,
        NO_REMAINING_QUOTA_FOR_THIS_OFFER,
        THIS_BRAND_IS_NOT_SUPPORTED,
        FAILED_TO_GENERATE_CHECK_DIGIT,
        INVALID_CARD_INFO_FORMAT,
        INCORRECT_MSISDN_FORMAT,
        MISSING_REQUIRED_PARAMETERS,
        SERVER_ENCOUNTERED_ERROR,

        /**
         * Two separate signature-mismatch constants sit side by side. Code that handles a bad
         * signature must test for both, since a match on one misses the other.
         */
        SIGNATURE_DOES_NOT_MATCH,
        SIGNATURE_NOT_MATCH,

        UNEXPECTED_ERROR,

        NO_INTERNET, //not from API
        CONNECTION_TIMEOUT, //not from API
        SOCKET_TIMEOUT  //not from API
    }

}
