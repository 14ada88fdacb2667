/*
 * Holds only the result code of a message preference update; its enum is named
 * MessagePreferenceResultCode rather than after the class.
 */
package com.dortenor.tapandgo.api.model;

public class SetMessagePreferenceResult extends BaseResult {

    private MessagePreferenceResultCode resultCode;

    public MessagePreferenceResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(MessagePreferenceResultCode resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * NOTIFICATION_SERVER_NO_RESPONSE appears only in this set, alongside PSG_NO_RESPONSE, and the
     * profile codes carry IMSI and MASKEDPAN suffixes unlike the plainer names in the setting
     * results.
     */
    public enum MessagePreferenceResultCode {
        SUCCESS,
        BAD_REQUEST,
        NOT_FOUND,
        PSG_NO_RESPONSE,
        NOTIFICATION_SERVER_NO_RESPONSE,
        PROFILE_NOT_FOUND_IMSI,
        PROFILE_NOT_MATCH_MASKEDPAN,
        ACCOUNT_NO_ACTIVE_CARD_ENROLLMENT,
        EMAIL_FORMAT_NOT_VALID,
        SEND_SMS_FAILED,
        INPUT_VALUE_NOT_COMPLETED,
        GET_EXCEPTION_FORM_FD,
        UNEXPECTED_ERROR,
        NO_INTERNET,
        CONNECTION_TIMEOUT,
        SOCKET_TIMEOUT
    }

}
