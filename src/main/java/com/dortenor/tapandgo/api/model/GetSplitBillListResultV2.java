/*
 * Holds one page of a split-bill list response: a result code, a sign string, the items on this
 * page, and the paging markers haveNextPage and lastKey. Values pass through the setters and
 * getters unchanged, so the caller decides how to request the next page from these markers.
 */
package com.dortenor.tapandgo.api.model;

import com.dortenor.tapandgo.activity.model.SplitBillListItem;

import java.util.List;

public class GetSplitBillListResultV2 extends BaseResult {
    private String sign;
    private GetSplitBillListResultCode resultCode;
    private List<SplitBillListItem> splitBillListItems;
    /**
     * Boxed Boolean that is null when unset, and unboxing null throws, so a check such as
     * Boolean.TRUE.equals(getHaveNextPage()) avoids that.
     */
    private Boolean haveNextPage;
    private String lastKey;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public GetSplitBillListResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(GetSplitBillListResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public List<SplitBillListItem> getSplitBillListItems() {
        return splitBillListItems;
    }

    public void setSplitBillListItems(List<SplitBillListItem> splitBillListItems) {
        this.splitBillListItems = splitBillListItems;
    }

    public Boolean getHaveNextPage() {
        return haveNextPage;
    }

    public void setHaveNextPage(Boolean haveNextPage) {
        this.haveNextPage = haveNextPage;
    }

    public String getLastKey() {
        return lastKey;
    }

    public void setLastKey(String lastKey) {
        this.lastKey = lastKey;
    }

    /**
     * Same constant set as the split-bill details code but a separate type, so a value of one
     * cannot be passed where the other is expected.
     */
    public enum GetSplitBillListResultCode {
        SUCCESS,
        BAD_REQUEST,
        NOT_FOUND,
        PSG_NO_RESPONSE,
        BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME,
        BAD_REQUEST_INCORRECT_SIGNATURE,
        USER_IS_NOT_THE_OWNER_OF_THE_SPLIT_BILL,
        SIGNATURE_NOT_MATCH,
        UNEXPECTED_ERROR,
        NO_INTERNET,
        CONNECTION_TIMEOUT,
        SOCKET_TIMEOUT
    }
}
