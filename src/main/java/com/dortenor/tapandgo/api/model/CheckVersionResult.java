/*
 * Holds the result of a version check: a result code, an app version change level, and paired
 * Chinese and English links for terms and conditions, the pic document, FAQ and fees, plus version
 * strings for terms and for pic. Each language pair lives in two separate fields, so a caller
 * choosing by locale reads either the Chi or the Eng getter. No field is validated or given a
 * default; all are null until their setter runs.
 */
package com.dortenor.tapandgo.api.model;

public class CheckVersionResult extends BaseResult
{
    /**
     * Kept as a plain String, not an enum; this class neither parses it nor checks its range.
     */
    private String appVersionChangeLevel;
    private String tandcUrlChi;
    private String tandcUrlEng;
    private String tandcVersion;
    /**
     * Field names use lower-case pic while the accessors spell it PIC, so a search for
     * getPicVersion finds nothing.
     */
    private String picVersion;
    private String picUrlChi;
    private String picUrlEng;
    private CheckVersionResultCode resultCode;
    private String faqUrlChi;
    private String faqUrlEng;
    private String feeUrlChi;
    private String feeUrlEng;

    public CheckVersionResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(CheckVersionResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public String getAppVersionChangeLevel() {
        return appVersionChangeLevel;
    }

    public void setAppVersionChangeLevel(String appVersionChangeLevel) {
        this.appVersionChangeLevel = appVersionChangeLevel;
    }

    public String getTandcUrlChi() {
        return tandcUrlChi;
    }

    public void setTandcUrlChi(String tandcUrlChi) {
        this.tandcUrlChi = tandcUrlChi;
    }

    public String getTandcUrlEng() {
        return tandcUrlEng;
    }

    public void setTandcUrlEng(String tandcUrlEng) {
        this.tandcUrlEng = tandcUrlEng;
    }

    public String getTandcVersion() {
        return tandcVersion;
    }

    public void setTandcVersion(String tandcVersion) {
        this.tandcVersion = tandcVersion;
    }

    public String getPICVersion() {
        return picVersion;
    }

    /**
     * Stores into picVersion. tandcVersion is left untouched.
     */
    public void setPICVersion(String picVersion) {
        this.picVersion = picVersion;
    }

    public String getPICUrlChi() {
        return picUrlChi;
    }

    public void setPICUrlChi(String picUrlChi) {
        this.picUrlChi = picUrlChi;
    }

    public String getPICUrlEng() {
        return picUrlEng;
    }

    public void setPICUrlEng(String picUrlEng) {
        this.picUrlEng = picUrlEng;
    }

    /**
     * The parameter is named url rather than after the field, but the setter still writes only
     * faqUrlChi.
     */
    public void setFAQUrlChi(String url) { this.faqUrlChi = url;}

    public void setFAQUrlEng(String url) { this.faqUrlEng = url;}

    public String getFAQUrlEng() { return faqUrlEng; }

    public String getFAQUrlChi() { return faqUrlChi; }

    public String getFeeUrlEng() { return feeUrlEng; }

    public void setFeeUrlEng(String feeUrlEng) {this.feeUrlEng = feeUrlEng; }

    public String getFeeUrlChi() { return feeUrlChi; }

    public void setFeeUrlChi(String feeUrlChi) {this.feeUrlChi = feeUrlChi; }

    /**
     * Unlike most sibling result enums here it has no SIGNATURE_NOT_MATCH, and this class has no
     * sign field.
     */
    public enum CheckVersionResultCode
    {
        SUCCESS,
        NOT_FOUND,
        BAD_REQUEST,
        UNEXPECTED_ERROR,
        NO_INTERNET,
        CONNECTION_TIMEOUT,
        SOCKET_TIMEOUT,
    }
}
