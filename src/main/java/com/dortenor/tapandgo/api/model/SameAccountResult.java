/*
 * Holds only the result code of the same-account call, whose outcomes include
 * CARDS_NOT_BELONG_TO_SAME_ACCOUNT; the code is the only data returned.
 */
package com.dortenor.tapandgo.api.model;

public class SameAccountResult extends BaseResult {

    private SameAccountResultCode resultCode;

    public SameAccountResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(SameAccountResultCode resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Splits inactive-account failures into card, SIM and mobile number cases, so a caller must
     * list all three to treat them alike.
     */
    public enum SameAccountResultCode {
        SUCCESS,
        BAD_REQUEST,
        NOT_FOUND,
        CARDS_NOT_BELONG_TO_SAME_ACCOUNT,
        PSG_NO_RESPONSE,
        PROFILE_NOT_FOUND,
        PROFILE_NOT_MATCH,
        ACCOUNT_NO_ACTIVE_CARD_EXCEPTION,
        ACCOUNT_NO_ACTIVE_SIM_EXCEPTION,
        ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION,
        INPUT_VALUE_NOT_COMPLETED,
        REJECTED_BY_FD,
        UNEXPECTED_ERROR,
        NO_INTERNET,
        CONNECTION_TIMEOUT,
        SOCKET_TIMEOUT,
        /**
         * Declared last, so it has the highest ordinal; adding constants after it keeps the
         * earlier ordinals stable.
         */
        FORCE_UPDATE_MSISDN
    }
}
