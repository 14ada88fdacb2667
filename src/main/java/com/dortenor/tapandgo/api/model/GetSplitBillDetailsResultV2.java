/*
 * Carries the outcome of one split-bill details query: a result code, a sign string, reminder
 * state, event and amount fields, and the list of debtors. Every field starts as null and is
 * filled only through its setter. The getters return exactly what was stored, with no parsing,
 * copying or checking. Nothing here guarantees that any other field is set for a given result
 * code, so read getResultCode first.
 */
package com.dortenor.tapandgo.api.model;

import com.dortenor.tapandgo.activity.model.SplitBillDebtorListItem;

import java.util.List;

public class GetSplitBillDetailsResultV2  extends BaseResult {

    private String sign;
    private GetSplitBillDetailsResultCode resultCode;
    /**
     * Boxed, so it stays null until set; unboxing it straight into a boolean, as in if
     * (getCanSendReminder()), throws NullPointerException when unset.
     */
    private Boolean canSendReminder;
    private String lastReminder;
    /**
     * Both timestamps are kept as raw strings; any date parsing or format check is left to whoever
     * reads this object.
     */
    private String createTimestmp;
    private String eventTimestmp;
    private String eventName;
    /**
     * Amounts are strings too, so no rounding happens here; a caller comparing totalAmount with
     * ownerAmount must parse both itself and handle null.
     */
    private String totalAmount;
    private Boolean isSettled;
    private String ownerAmount;
    /**
     * The setter stores the list reference itself, so later changes to the caller's list show
     * through getDebtors.
     */
    private List<SplitBillDebtorListItem> debtors;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public GetSplitBillDetailsResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(GetSplitBillDetailsResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public Boolean getCanSendReminder() {
        return canSendReminder;
    }

    public void setCanSendReminder(Boolean canSendReminder) {
        this.canSendReminder = canSendReminder;
    }

    public String getLastReminder() {
        return lastReminder;
    }

    public void setLastReminder(String lastReminder) {
        this.lastReminder = lastReminder;
    }

    public String getCreateTimestmp() {
        return createTimestmp;
    }

    public void setCreateTimestmp(String createTimestmp) {
        this.createTimestmp = createTimestmp;
    }

    public String getEventTimestmp() {
        return eventTimestmp;
    }

    public void setEventTimestmp(String eventTimestmp) {
        this.eventTimestmp = eventTimestmp;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Boolean getIsSettled() {
        return isSettled;
    }

    public void setIsSettled(Boolean isSettled) {
        this.isSettled = isSettled;
    }

    public String getOwnerAmount() {
        return ownerAmount;
    }

    public void setOwnerAmount(String ownerAmount) {
        this.ownerAmount = ownerAmount;
    }

    public List<SplitBillDebtorListItem> getDebtors() {
        return debtors;
    }

    public void setDebtors(List<SplitBillDebtorListItem> debtors) {
        this.debtors = debtors;
    }

    /**
     * Declaration order fixes each constant's ordinal, so inserting one in the middle shifts the
     * ordinals of all that follow; renaming one changes the string that valueOf accepts.
     */
    public enum GetSplitBillDetailsResultCode {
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
