/*
 * Returns the outcome of a P2P receiver setting change: a result code plus the receiver state as
 * an ENABLE or DISABLED value. Both fields start null and are filled by setters.
 */
package com.dortenor.tapandgo.api.model;

public class P2PReceiverSettingResult extends BaseResult {

    private P2PReceiverSettingResultCode resultCode;
    /**
     * Null until set, so a caller must handle null before switching on getP2pReceiver, because a
     * switch on a null enum throws NullPointerException.
     */
    private P2PReceiver p2pReceiver;

    public P2PReceiverSettingResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(P2PReceiverSettingResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public void setP2pReceiver(P2PReceiver p2pReceiver) {
        this.p2pReceiver = p2pReceiver;
    }

    public P2PReceiver getP2pReceiver() {
        return p2pReceiver;
    }

    public enum P2PReceiverSettingResultCode {
        SUCCESS,
        BAD_REQUEST,
        NOT_FOUND,
        PSG_NO_RESPONSE,
        PROFILE_NOT_FOUND,
        PROFILE_NOT_MATCH,
        ACCOUNT_NO_ACTIVE_CARD_ENROLLMENT,
        EMAIL_FORMAT_NOT_VALID,
        SEND_SMS_FAILED,
        INPUT_VALUE_NOT_COMPLETED,
        GET_EXCEPTION_FORM_FD,
        UNEXPECTED_ERROR,
        NO_INTERNET,
        CONNECTION_TIMEOUT,
        SOCKET_TIMEOUT,
    }

    /**
     * Only two states, named ENABLE and DISABLED; any name-based lookup through valueOf must match
     * these spellings exactly.
     */
    public enum P2PReceiver {
        ENABLE,
        DISABLED
    }

}
