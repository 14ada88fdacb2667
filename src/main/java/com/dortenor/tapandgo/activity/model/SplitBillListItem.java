package com.dortenor.tapandgo.activity.model;

/**
 * One split bill as seen by the current user. The Boolean fields are wrappers and stay null until
 * set, so unboxing them in a condition throws NullPointerException.
 */
public class SplitBillListItem {
    /**
     * Status of the current user's share. OWNER and NON_TAP_AND_GO_USER sit beside the payment
     * outcomes as separate values.
     */
    public enum PaymentStatus {
        PAID,
        UNPAID,
        DECLINED,
        NON_TAP_AND_GO_USER,
        OWNER
    }

    private String splitBillId;

    /**
     * Owner of the split bill (true/false)
     */
    private Boolean isOwner;

    /**
     * If the split bill is completed or not (true/false)
     */
    private Boolean isSettled;

    /**
     * Actual payment status for user
     * Enum values see {@link PaymentStatus}
     */
    private PaymentStatus paymentStatus;

    /**
     * Event name, from original split bill request
     */
    private String eventName;

    /**
     * Created timestamp of split bill in UTC
     */
    private String createTimestamp;

    /**
     * Actual amount for current user (e.g. HKD 25.00)
     */
    private String amount;

    /**
     * Last time reminder was sent in UTC (only available if split bill is owned by current user)
     */
    private String lastReminder;

    /**
     * Whether user can re-send reminder or not (only available if split bill is owned by current
     * user)
     */
    private Boolean canSendReminder;

    /**
     * Stored as given. This class does no formatting or validation.
     */
    private String displayOwnerMsisdn;

    /**
     * Kept as text, like createTimestamp. Nothing here parses it or applies a time zone.
     */
    private String eventTimestamp;

    public String getSplitBillId() {
        return splitBillId;
    }

    public void setSplitBillId(String splitBillId) {
        this.splitBillId = splitBillId;
    }

    /**
     * May return null when the flag was never set.
     */
    public Boolean getIsOwner() {
        return isOwner;
    }

    public void setIsOwner(Boolean isOwner) {
        this.isOwner = isOwner;
    }

    public Boolean getIsSettled() {
        return isSettled;
    }

    public void setIsSettled(Boolean isSettled) {
        this.isSettled = isSettled;
    }

    public PaymentStatus getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(PaymentStatus paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getCreateTimestamp() {
        return createTimestamp;
    }

    public void setCreateTimestamp(String createTimestamp) {
        this.createTimestamp = createTimestamp;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getLastReminder() {
        return lastReminder;
    }

    public void setLastReminder(String lastReminder) {
        this.lastReminder = lastReminder;
    }

    /**
     * May return null. Null is not the same as false.
     */
    public Boolean getCanSendReminder() {
        return canSendReminder;
    }

    public void setCanSendReminder(Boolean canSendReminder) {
        this.canSendReminder = canSendReminder;
    }

    public String getDisplayOwnerMsisdn() {
        return displayOwnerMsisdn;
    }

    public void setDisplayOwnerMsisdn(String displayOwnerMsisdn) {
        this.displayOwnerMsisdn = displayOwnerMsisdn;
    }

    public String getEventTimestamp() {
        return eventTimestamp;
    }

    public void setEventTimestamp(String eventTimestamp) {
        this.eventTimestamp = eventTimestamp;
    }
}
