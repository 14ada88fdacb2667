/*
 * Carries the result of a bill-list fetch: a result code, a list of Bill objects from the activity
 * model package and a sign string, each set separately. The getter returns the stored list itself,
 * so adding to or removing from it changes this result's contents.
 */
package com.dortenor.tapandgo.api.model;

import com.dortenor.tapandgo.activity.model.Bill;

import java.util.List;

public class GetBillListResultV2 extends BaseResult {
    /**
     * Null until setBillList runs, so an empty list and a missing list are distinct cases for
     * callers.
     */
    private List<Bill> billList;
    private GetBillListResultCode resultCode;
    private String sign;

    public GetBillListResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(GetBillListResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public List<Bill> getBillList() {
        return billList;
    }

    public void setBillList(List<Bill> billList) {
        this.billList = billList;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public enum GetBillListResultCode {
        SUCCESS,
        BAD_REQUEST,
        NOT_FOUND,
        BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME,
        BAD_REQUEST_INCORRECT_SIGNATURE,
        BPM_NO_RESPONSE,
        SIGNATURE_NOT_MATCH,
        UNEXPECTED_ERROR,
        NO_INTERNET,
        CONNECTION_TIMEOUT,
        SOCKET_TIMEOUT,
    }
}
