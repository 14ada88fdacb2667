/*
 * Holds just the result code of a remote payment call, with no payload beyond what BaseResult
 * carries.
 */
package com.dortenor.tapandgo.api.model;

public class RemotePaymentResult extends BaseResult {

    private RemotePaymentResultCode resultCode;

    public RemotePaymentResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(RemotePaymentResultCode resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Seven constants, the fewest of these result enums; a switch that lists them all with no
     * default must be extended whenever one is added.
     */
    public enum RemotePaymentResultCode {
        SUCCESS,
        BAD_REQUEST,
        NOT_FOUND,
        UNEXPECTED_ERROR,
        NO_INTERNET,
        CONNECTION_TIMEOUT,
        SOCKET_TIMEOUT
    }
}
