/*
 * Carries the outcome of an OTP registration step: a result code, a regKey string and a trialLeft
 * string. Fields are only stored and returned; nothing here checks that regKey is present on
 * SUCCESS.
 */
package com.dortenor.tapandgo.api.model;

public class RegisterOTPResult extends BaseResult {

    private RegisterOTPResultCode resultCode;
    private String regKey;
    /**
     * Kept as a string, not a number, so a caller counting remaining tries must parse it and
     * handle null or non-numeric text, for which Integer.parseInt throws NumberFormatException.
     */
    private String trialLeft;

    public String getRegKey() {
        return regKey;
    }

    public void setRegKey(String regKey) {
        this.regKey = regKey;
    }

    public String getTrialLeft()
    {
        return trialLeft;
    }

    public void setTrialLeft(String trialLeft)
    {
        this.trialLeft = trialLeft;
    }

    public RegisterOTPResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(RegisterOTPResultCode resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * This set has UMAP_SERVER_NO_RESPONSE where most others have PSG_NO_RESPONSE, and it adds
     * OTP-specific codes such as OTP_EXPIRED and OTP_EXCEED_TRIAL.
     */
    public enum RegisterOTPResultCode {
        SUCCESS,
        BAD_REQUEST,
        NOT_FOUND,
        UMAP_SERVER_NO_RESPONSE,
        CANNOT_GET_OTP_RECORD,
        OTP_EXPIRED,
        PASSWORD_INCORRECT,
        OTP_EXCEED_TRIAL,
        UNKNOWN_ERROR,
        GENERATE_PASSWORD_FAIL,
        UPDATE_TO_DB_FAIL,
        UNEXPECTED_ERROR,
        NO_INTERNET,
        CONNECTION_TIMEOUT,
        SOCKET_TIMEOUT,
    }
}
