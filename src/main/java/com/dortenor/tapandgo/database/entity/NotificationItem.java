/*
 * Plain holder for one inbox message: each field has a getter and a setter and nothing else, with
 * no checks. Fields stay at Java defaults until set, and the two nested enums give the only
 * allowed status and target values.
 */
package com.dortenor.tapandgo.database.entity;

/**
 * One push message kept in the inbox (NOTIFICATION_ITEM_TABLE).
 */
public class NotificationItem {

    /**
     * A message is NEW or READ and there is no third state, so a switch on it needs only these two
     * cases.
     */
    public enum NotificationStatus {
        NEW,
        READ
    }

    /**
     * The page that tapping the message opens.
     */
    public enum NotificationActionGoTo {
        MAIN,
        INBOX,
        HISTORY,
        SPLIT_BILL_PAYMENT_INFO
    }

    /**
     * An int, so an item that was never given an id reads 0, not null.
     */
    private int id;
    /**
     * No unit is fixed here; an unset value reads 0.
     */
    private long sendTime;
    /**
     * Both enum fields are null until set, so a switch on them must guard against null first or it
     * throws NullPointerException.
     */
    private NotificationStatus status;
    private NotificationActionGoTo actionGoTo;
    private String title;
    private String messageBody;
    private String url;
    private String image;
    private String eventType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public NotificationStatus getStatus() {
        return status;
    }

    public void setStatus(NotificationStatus status) {
        this.status = status;
    }

    public NotificationActionGoTo getActionGoTo() {
        return actionGoTo;
    }

    public void setActionGoTo(NotificationActionGoTo actionGoTo) {
        this.actionGoTo = actionGoTo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }
}
