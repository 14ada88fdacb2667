/*
 * Holds a purchased-item result: a result code, a sign string and the list of TicketItem entries.
 * The accessors store and return each value as given.
 */
package com.dortenor.tapandgo.api.model;

import com.dortenor.tapandgo.activity.model.TicketItem;

import java.util.List;

public class GetPurchasedItemResultV2 extends BaseResult {

    private String sign;
    private GetPurchasedItemResultCode resultCode;
    private List<TicketItem> ticketList;


    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public GetPurchasedItemResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(GetPurchasedItemResultCode resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Returns the stored list itself, not a copy, so edits by the caller change this result. It is
     * null until setTicketList runs.
     */
    public List<TicketItem> getTicketList() {
        return ticketList;
    }

    public void setTicketList(List<TicketItem> ticketList) {
        this.ticketList = ticketList;
    }

    public enum GetPurchasedItemResultCode {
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
