/*
 * Carries the result of an event-details request: a result code saying whether and how the call
 * failed, a sign string, whether an item was already purchased, and the list of purchasable items.
 * Setters store each value and getters return it unchanged. Nothing here checks a value or works
 * one out.
 */
package com.dortenor.tapandgo.api.model;

import com.dortenor.tapandgo.activity.model.PurchasableItem;

import java.util.List;

public class GetEventDetailsResultV2 extends BaseResult {

    private String sign;
    /**
     * This is a boxed Boolean, so it has three states: true, false, or null when never set.
     * Unboxing a null into a boolean throws NullPointerException.
     */
    private Boolean hasPurchasedItem;
    private GetEventDetailsResultCode resultCode;
    private List<PurchasableItem> purchasableItemList;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public Boolean getHasPurchasedItem() {
        return hasPurchasedItem;
    }

    public void setHasPurchasedItem(Boolean hasPurchasedItem) {
        this.hasPurchasedItem = hasPurchasedItem;
    }

    public GetEventDetailsResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(GetEventDetailsResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public List<PurchasableItem> getPurchasableItemList() {
        return purchasableItemList;
    }

    public void setPurchasableItemList(List<PurchasableItem> purchasableItemList) {
        this.purchasableItemList = purchasableItemList;
    }

    public enum GetEventDetailsResultCode {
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
