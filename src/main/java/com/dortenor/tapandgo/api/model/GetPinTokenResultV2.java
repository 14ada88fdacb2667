package com.dortenor.tapandgo.api.model;

/**
 * pinToken is null unless it was set, and its presence is not tied to resultCode in this class.
 */
public class GetPinTokenResultV2 extends BaseResult {

    private String pinToken;

    private GetPinTokenResultCode resultCode;

    private String sign;

    public GetPinTokenResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(GetPinTokenResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public String getPinToken() {
        return pinToken;
    }

    public void setPinToken(String pinToken) {
        this.pinToken = pinToken;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * PIN_NOT_CORRECT and EXCESS_PIN_FAILURE_LIMIT are separate outcomes. Treating both as a wrong
     * PIN hides that the failure limit was reached.
     */
    public enum GetPinTokenResultCode {
        SUCCESS,
        BAD_REQUEST,
        NOT_FOUND,
        PSG_NO_RESPONSE,
        PSG_PROFILE_NOT_FOUND,
        PIN_NOT_CORRECT, //input pin code is not correct


        /**
         * user has exceeded the limit of wrong pin inputs
         */
        EXCESS_PIN_FAILURE_LIMIT,

        /**
         * the profile is not found by IMSI
         */
        PROFILE_NOT_FOUND_IMSI,

        /**
         * the profile is found but maskedPan not matched
         */
        PROFILE_NOT_MATCH_MASKEDPAN,
        ACCOUNT_NO_ACTIVE_CARD_EXCEPTION,
        ACCOUNT_NO_ACTIVE_SIM_EXCEPTION,
        ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION,
        NO_MSISDN_LINKED_EXCEPTION,
        INPUT_VALUE_NOT_COMPLETED,
        REJECTED_BY_FD,

        /**
         * Two distinct signature constants, so a check against one does not catch the other.
         */
        SIGNATURE_DOES_NOT_MATCH,
        SIGNATURE_NOT_MATCH,

        UNEXPECTED_ERROR,

        NO_INTERNET, //not from API
        CONNECTION_TIMEOUT, //not from API
        SOCKET_TIMEOUT  //not from API
    }
}
