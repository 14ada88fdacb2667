/*
 * Holds a message-preference result: a result code, which alert channels are on, the alert
 * language and an SMS threshold. Each value is stored and returned as given, with no checks on
 * ranges or combinations.
 */
package com.dortenor.tapandgo.api.model;

public class GetMessagePreferenceResult extends BaseResult {

    private MessagePreferenceResultCode resultCode;

    private AlertPreference preference;

    private AlertLanguage msgLanguage;

    /**
     * This is a primitive int, so it reads 0 until set and cannot express absence. Nothing here
     * limits it to a range.
     */
    private int smsThreshold;

    public MessagePreferenceResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(MessagePreferenceResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public AlertPreference getPreference() {
        return preference;
    }

    public void setPreference(AlertPreference preference) {
        this.preference = preference;
    }

    public AlertLanguage getMsgLanguage() {
        return msgLanguage;
    }

    public void setMsgLanguage(AlertLanguage msgLanguage) {
        this.msgLanguage = msgLanguage;
    }

    public int getSmsThreshold() {
        return smsThreshold;
    }

    public void setSmsThreshold(int smsThreshold) {
        this.smsThreshold = smsThreshold;
    }

    /**
     * Beyond SUCCESS, the constants name specific failures, so a switch over this enum needs a
     * branch or a default for each one.
     */
    public enum MessagePreferenceResultCode {
        SUCCESS,
        BAD_REQUEST,
        NOT_FOUND,
        PSG_NO_RESPONSE,
        NOTIFICATION_SERVER_NO_RESPONSE,

        /**
         * the profile is not found by IMSI
         */
        PROFILE_NOT_FOUND_IMSI,

        /**
         * the profile is found but maskedPan not matched
         */
        PROFILE_NOT_MATCH_MASKEDPAN,
        ACCOUNT_NO_ACTIVE_CARD,
        ACCOUNT_NO_ACTIVE_SIM,
        ACCOUNT_NO_ACTIVE_MOBILE_NUMBER,
        INPUT_VALUE_NOT_COMPLETED,
        GET_EXCEPTION_FORM_FD,

        UNEXPECTED_ERROR,

        NO_INTERNET, //not from API
        CONNECTION_TIMEOUT, //not from API
        SOCKET_TIMEOUT  //not from API
    }

    /**
     * BOTH covers SMS and PUSH_NOTIFICATION together, so code that asks whether push is on must
     * accept BOTH as well as PUSH_NOTIFICATION.
     */
    public enum AlertPreference {
        OFF,
        /**
         * Send Push Notification and SMS Alert
         */
        BOTH,
        SMS,
        PUSH_NOTIFICATION
    }

    public enum AlertLanguage {
        CHINESE,
        ENGLISH
    }

}
