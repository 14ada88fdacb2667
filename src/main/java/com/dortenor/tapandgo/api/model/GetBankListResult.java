/*
 * Holds the result of fetching the bank list: a list of Bank items and a result code, with no sign
 * field.
 */
package com.dortenor.tapandgo.api.model;

import java.util.List;

public class GetBankListResult extends BaseResult {

    private List<Bank> banks;
    private ResultCode resultCode;

    public List<Bank> getBanks() {
        return banks;
    }

    public void setBanks(List<Bank> banks) {
        this.banks = banks;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(ResultCode resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Has the same constants as GetBankAccountListResult.ResultCode except NO_REGISTRATION.
     * Mapping between the two by name, as in valueOf(other.name()), works for every shared
     * constant but throws IllegalArgumentException for NO_REGISTRATION.
     */
    public enum ResultCode {
        SUCCESS,
        BAD_REQUEST,
        NOT_FOUND,
        PAS_NO_RESPONSE,
        NO_OFFER_LIST_AVAILABLE_FOR_THIS_OS,
        INVALID_CARD_INFO_FORMAT,
        INCORRECT_MSISDN_FORMAT,
        MISSING_REQUIRED_PARAMETERS,
        SERVER_ENCOUNTERED_ERROR,
        SIGNATURE_DOES_NOT_MATCH,
        SIGNATURE_NOT_MATCH,
        UNEXPECTED_ERROR,
        NO_INTERNET,
        CONNECTION_TIMEOUT,
        SOCKET_TIMEOUT,
    }
}
