/*
 * Carries a decline-split-bill outcome as one enum code on top of BaseResult.
 */
package com.dortenor.tapandgo.api.model;

public class DeclineSplitBillResultV2 extends BaseResult {

	private DeclineSplitBillResultCode resultCode;

	public DeclineSplitBillResultCode getResultCode() {
		return resultCode;
	}

	public void setResultCode(DeclineSplitBillResultCode resultCode) {
		this.resultCode = resultCode;
	}

	/**
	 * Adds timestamp and signature rejections, database read and update failures and
	 * PAYMENT_STATUS_CHANGED_ALREADY to the shared request and connection codes.
	 */
	public enum DeclineSplitBillResultCode {
		SUCCESS,
		BAD_REQUEST,
		NOT_FOUND,
		PSG_NO_RESPONSE,
		BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME,
		BAD_REQUEST_INVALID_PARAMETERS_INCORRECT_SIGNATURE,
		RETRIEVE_FROM_DB_FAILED,
		UPDATE_DB_FAILED,
		PAYMENT_STATUS_CHANGED_ALREADY,
		SIGNATURE_NOT_MATCH,
		UNEXPECTED_ERROR,
		NO_INTERNET,
		CONNECTION_TIMEOUT,
		SOCKET_TIMEOUT
	}
}
