/*
 * Holds the result of an account-relationship lookup: a result code, a list of SlaveAccount
 * objects from the parental-control activity package, and a sign string. The getter returns the
 * stored list reference itself, so changes made through getSlaveAccounts also change this object.
 */
package com.dortenor.tapandgo.api.model;

import com.dortenor.tapandgo.activity.parentalcontrol.SlaveAccount;

import java.util.List;

public class GetAccountRelationshipResultV2 extends BaseResult {

    private GetAccountRelationshipResultCode resultCode;
    /**
     * Null until setSlaveAccounts is called, so a caller that iterates it has to handle null as
     * well as an empty list.
     */
    private List<SlaveAccount> slaveAccounts;
    private String sign;

    public GetAccountRelationshipResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(GetAccountRelationshipResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public List<SlaveAccount> getSlaveAccounts() {
        return slaveAccounts;
    }

    public void setSlaveAccounts(List<SlaveAccount> slaveAccounts) {
        this.slaveAccounts = slaveAccounts;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public enum GetAccountRelationshipResultCode {
        SUCCESS,
        BAD_REQUEST,
        NOT_FOUND,
        PSG_NO_RESPONSE,
        INPUT_VALUE_NOT_COMPLETED,
        GET_EXCEPTION_FORM_FD,
        UNEXPECTED_ERROR,
        SIGNATURE_NOT_MATCH,
        NO_INTERNET,
        CONNECTION_TIMEOUT,
        SOCKET_TIMEOUT,
    }
}
