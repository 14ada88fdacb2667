/*
 * Carries the result of fetching bank accounts: a device key string, a list of BankAccount items
 * and a result code. Unlike most sibling results it has no sign field, and its enum is simply
 * named ResultCode.
 */
package com.dortenor.tapandgo.api.model;

import java.util.List;

public class GetBankAccountListResult extends BaseResult {

    private String deviceKey;
    private List<BankAccount> bankAccounts;
    private ResultCode resultCode;

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public List<BankAccount> getBankAccounts() {
        return bankAccounts;
    }

    public void setBankAccounts(List<BankAccount> bankAccounts) {
        this.bankAccounts = bankAccounts;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(ResultCode resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Nested as GetBankAccountListResult.ResultCode, while GetBankListResult has its own
     * ResultCode with a different set, so imports must pick the right one. This one adds
     * NO_REGISTRATION and keeps SIGNATURE_DOES_NOT_MATCH and SIGNATURE_NOT_MATCH as separate
     * constants.
     */
    public enum ResultCode {
        SUCCESS,
        BAD_REQUEST,
        NO_REGISTRATION,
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
