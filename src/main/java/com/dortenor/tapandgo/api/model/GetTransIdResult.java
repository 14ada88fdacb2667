/*
 * Wraps the answer to a transaction-id request: a result code, the transId string and a bank
 * account number string, each set and read through plain accessors.
 */
package com.dortenor.tapandgo.api.model;

import java.io.Serializable;

/**
 * Implements Serializable, so instances can go through Java serialization; no serialVersionUID is
 * declared, so the stream id is computed from the class shape and changes if fields are added or
 * removed.
 */
public class GetTransIdResult extends BaseResult implements Serializable {

    private ResultCode resultCode;
    private String transId;
    private String bankAccountNum;

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(ResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public String getBankAccountNum() {
        return bankAccountNum;
    }

    public void setBankAccountNum(String bankAccountNum) {
        this.bankAccountNum = bankAccountNum;
    }

    /**
     * The trailing comma after the last constant is legal Java and adds no constant.
     */
    public enum ResultCode {
        SUCCESS,
        BAD_REQUEST,
        NOT_FOUND,
        PSG_NO_RESPONSE,
        UNEXPECTED_ERROR,
        NO_INTERNET,
        CONNECTION_TIMEOUT,
        SOCKET_TIMEOUT,
    }
}
