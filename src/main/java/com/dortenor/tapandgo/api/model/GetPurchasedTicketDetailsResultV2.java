/*
 * Holds the details of one purchased ticket: a result code, a sign string, item and ticket
 * identifiers, whether and when it was sent and to whom, English and Chinese names, descriptions
 * and image URLs, and a price with its currency. Plain accessors store and return each field
 * unchanged, with no parsing or validation.
 */
package com.dortenor.tapandgo.api.model;

import com.dortenor.tapandgo.activity.model.PurchasableItem;

public class GetPurchasedTicketDetailsResultV2 extends BaseResult {

    private String sign;
    private GetPurchasedTicketDetailsResultCode resultCode;

    /**
     * itemId, ticketId and ticketNum are separate strings, and the class links none of them, so
     * none can be worked out from another.
     */
    private String itemId;
    private PurchasableItem.ItemType itemType;
    private String ticketId;
    private String ticketNum;

    /**
     * This is a boxed Boolean with three states: true, false, or null when never set. Unboxing a
     * null into a boolean throws NullPointerException.
     */
    private Boolean isSent;
    /**
     * This is kept as an unparsed string. Nothing here requires sentTimestamp or sendTo to be
     * filled only when isSent is true.
     */
    private String sentTimestamp;
    private String sendTo;

    private String itemNameEn;
    private String itemNameZh;
    private String itemDescEn;
    private String itemDescZh;

    /**
     * Price is a string, not a number, so any arithmetic needs parsing by the caller. It pairs
     * with currency, which is also an unchecked string.
     */
    private String price;
    private String currency;

    private String imageUrlEn;
    private String imageUrlZh;


    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public GetPurchasedTicketDetailsResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(GetPurchasedTicketDetailsResultCode resultCode) {
        this.resultCode = resultCode;

    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public PurchasableItem.ItemType getItemType() {
        return itemType;
    }

    public void setItemType(PurchasableItem.ItemType itemType) {
        this.itemType = itemType;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public Boolean getIsSent() {
        return isSent;
    }

    public void setIsSent(Boolean isSent) {
        this.isSent = isSent;
    }

    public String getSentTimestamp() {
        return sentTimestamp;
    }

    public void setSentTimestamp(String sentTimestamp) {
        this.sentTimestamp = sentTimestamp;
    }

    public String getSendTo() {
        return sendTo;
    }

    public void setSendTo(String sendTo) {
        this.sendTo = sendTo;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getItemNameEn() {
        return itemNameEn;
    }

    public void setItemNameEn(String itemNameEn) {
        this.itemNameEn = itemNameEn;
    }

    public String getItemNameZh() {
        return itemNameZh;
    }

    public void setItemNameZh(String itemNameZh) {
        this.itemNameZh = itemNameZh;
    }

    public String getItemDescEn() {
        return itemDescEn;
    }

    public void setItemDescEn(String itemDescEn) {
        this.itemDescEn = itemDescEn;
    }

    public String getItemDescZh() {
        return itemDescZh;
    }

    public void setItemDescZh(String itemDescZh) {
        this.itemDescZh = itemDescZh;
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

    public String getTicketNum() {
        return ticketNum;
    }

    public void setTicketNum(String ticketNum) {
        this.ticketNum = ticketNum;
    }


    /**
     * These codes match the purchased-item result name for name, but the two enums are distinct
     * types. A value of one cannot be assigned to the other without converting it, for example by
     * name.
     */
    public enum GetPurchasedTicketDetailsResultCode {
        SUCCESS,
        BAD_REQUEST,
        NOT_FOUND,
        BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME,
        BAD_REQUEST_INCORRECT_SIGNATURE,
        SIGNATURE_NOT_MATCH,
        UNEXPECTED_ERROR,

        NO_INTERNET, //not from API
        CONNECTION_TIMEOUT, //not from API
        SOCKET_TIMEOUT  //not from API
    }

}
