/*
 * Carries the outcome of paying a split-bill share: a result code and a sign string, with no
 * payment id returned, unlike the bill payment result.
 */
package com.dortenor.tapandgo.api.model;

public class SplitBillPayResultV2 extends BaseResult {
    private String sign;
    private SplitBillPayResultCode resultCode;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public SplitBillPayResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(SplitBillPayResultCode resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * The largest split-bill code set, with profile failures split into sender and receiver cases;
     * a caller mapping codes to messages must cover both sides.
     */
    public enum SplitBillPayResultCode {
        SUCCESS,
        BAD_REQUEST,
        NOT_FOUND,
        PSG_NO_RESPONSE,
        BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME,
        BAD_REQUEST_INCORRECT_SIGNATURE,
        ACCOUNT_NO_ACTIVE_CARD_EXCEPTION,
        ACCOUNT_NO_ACTIVE_SIM_EXCEPTION,
        ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION,
        SENDER_PROFILE_NOT_FOUND_IMSI,
        SENDER_PROFILE_NOT_MATCH_MASKEDPAN,
        RECEIVER_PROFILE_NOT_FOUND_IMSI,
        RECEIVER_CARD_INACTIVE,
        RECEIVER_P2P_DISABLED,
        RECEIVER_PROFILE_NOT_FOUND_MSISDN,
        /**
         * Separate from the profile codes, so a branch that handles only profile failures will not
         * catch it.
         */
        SENDER_CARD_IS_SAME_WITH_RECEIVER,
        INPUT_VALUE_NOT_COMPLETED,
        GET_EXCEPTION_FORM_FD,
        SIGNATURE_NOT_MATCH,
        UNEXPECTED_ERROR,
        NO_INTERNET,
        CONNECTION_TIMEOUT,
        SOCKET_TIMEOUT
    }
}
