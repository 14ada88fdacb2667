/*
 * Holds only the result code of a retail payment setting change; unlike the P2P receiver setting
 * result, it returns no resulting state.
 */
package com.dortenor.tapandgo.api.model;

public class RetailPaymentSettingResult extends BaseResult {

    private RetailPaymentSettingResultCode resultCode;

    public RetailPaymentSettingResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(RetailPaymentSettingResultCode resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Same constants as the P2P receiver setting code minus SEND_SMS_FAILED, but kept as its own
     * type, so handlers for the two cannot share one switch.
     */
    public enum RetailPaymentSettingResultCode {
        SUCCESS,
        BAD_REQUEST,
        NOT_FOUND,
        PSG_NO_RESPONSE,
        PROFILE_NOT_FOUND,
        PROFILE_NOT_MATCH,
        ACCOUNT_NO_ACTIVE_CARD_ENROLLMENT,
        EMAIL_FORMAT_NOT_VALID,
        INPUT_VALUE_NOT_COMPLETED,
        GET_EXCEPTION_FORM_FD,
        UNEXPECTED_ERROR,
        NO_INTERNET,
        CONNECTION_TIMEOUT,
        SOCKET_TIMEOUT,
    }
}
