/*
 * Holds the full detail of one offer as plain mutable data. Merchant, image URL, title,
 * description, detail text, extra link and its text, footer and terms each come in an En and a Zh
 * variant. It also keeps a barcode type and value, a cacheable flag, and start and end timestamps
 * as strings. All values arrive through the single all-argument constructor and can be read or
 * replaced through getters and setters with no checks, so null is accepted everywhere. Nothing
 * here parses the timestamps or checks the barcode value against its type.
 */
package com.dortenor.tapandgo.database.entity;

public class OfferDetailsEntity {

    /**
     * Offer identifier. Nothing in this class checks that it is unique or positive.
     */
    private int id;
    private String merchantEn;
    private String merchantZh;
    private String imageUrlEn;
    private String imageUrlZh;
    /**
     * Symbology paired with barcodeValue. Nothing checks the two against each other, and null is
     * allowed.
     */
    private BarcodeType barcodeType;
    private String barcodeValue;
    /**
     * Enum flag rather than a boolean, so readers compare against YES or NO and must also handle
     * null.
     */
    private Cacheable cacheable;
    private String titleEn;
    private String titleZh;
    private String descriptionEn;
    private String descriptionZh;
    private String detailEn;
    private String detailZh;
    private String extraLinkEn;
    private String extraLinkZh;
    private String extraLinkTextEn;
    private String extraLinkTextZh;
    private String footerEn;
    private String footerZh;
    private String tncEn;
    private String tncZh;
    /**
     * Both timestamps are raw strings in whatever format the caller supplies. Nothing here parses,
     * validates or orders them.
     */
    private String startTimestamp;
    private String endTimestamp;

    /**
     * Two-valued flag read through getCacheable. It carries no behaviour of its own.
     */
    public enum Cacheable{
        YES,
        NO
    }

    /**
     * Symbologies an offer can declare. ordinal() follows declaration order, so reordering or
     * inserting constants changes the ordinal of later ones, while name() stays the same.
     */
    public enum BarcodeType{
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
     * Takes all 24 values in field order. Most are adjacent String parameters, so swapping two,
     * for example titleEn and titleZh, still compiles and silently stores each value in the other
     * field.
     */
    public OfferDetailsEntity(int id, String merchantEn, String merchantZh, String imageUrlEn, String imageUrlZh, BarcodeType barcodeType, String barcodeValue, Cacheable cacheable, String titleEn, String titleZh, String descriptionEn, String descriptionZh, String detailEn, String detailZh, String extraLinkEn, String extraLinkZh, String extraLinkTextEn, String extraLinkTextZh, String footerEn, String footerZh, String tncEn, String tncZh, String startTimestamp, String endTimestamp) {
        this.id = id;
        this.merchantEn = merchantEn;
        this.merchantZh = merchantZh;
        this.imageUrlEn = imageUrlEn;
        this.imageUrlZh = imageUrlZh;
        this.barcodeType = barcodeType;
        this.barcodeValue = barcodeValue;
        this.cacheable = cacheable;
        this.titleEn = titleEn;
        this.titleZh = titleZh;
        this.descriptionEn = descriptionEn;
        this.descriptionZh = descriptionZh;
        this.detailEn = detailEn;
        this.detailZh = detailZh;
        this.extraLinkEn = extraLinkEn;
        this.extraLinkZh = extraLinkZh;
        this.extraLinkTextEn = extraLinkTextEn;
        this.extraLinkTextZh = extraLinkTextZh;
        this.footerEn = footerEn;
        this.footerZh = footerZh;
        this.tncEn = tncEn;
        this.tncZh = tncZh;
        this.startTimestamp = startTimestamp;
        this.endTimestamp = endTimestamp;
    }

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

    /**
     * Returned exactly as stored. Nothing makes sure it can be encoded as barcodeType.
     */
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

    /**
     * Returned as the stored string. Checking it against startTimestamp means the caller must
     * parse both.
     */
    public String getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(String endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    /**
     * Returns the stored enum, which may be null because the constructor and setter accept null.
     */
    public Cacheable getCacheable() {
        return cacheable;
    }

    public void setCacheable(Cacheable cacheable) {
        this.cacheable = cacheable;
    }

    /**
     * Link text stored apart from extraLinkEn. The two are set independently, so one can be null
     * while the other is not.
     */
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
}
