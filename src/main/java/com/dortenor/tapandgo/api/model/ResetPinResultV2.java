/*
 * Carries a PIN reset outcome as one enum code over BaseResult. Besides the shared codes, it names
 * PUK checks, the PUK failure limit and PUK counter record insert and delete failures.
 */
package com.dortenor.tapandgo.api.model;

public class ResetPinResultV2 extends BaseResult {

	private ResetPinResultCode resultCode;

	public ResetPinResultCode getResultCode() {
		return resultCode;
	}

	public void setResultCode(ResetPinResultCode resultCode) {
		this.resultCode = resultCode;
	}

	public enum ResetPinResultCode {
		SUCCESS,
		BAD_REQUEST,
		NOT_FOUND,
		PSG_NO_RESPONSE,
		FAIL_TO_INSERT_UPDATE_PUK_COUNTER_RECORD,
		FAIL_TO_DELETE_PUK_COUNTER_RECORD,
		PSG_PROFILE_NOT_FOUND,
		PUK_NOT_CORRECT,
		EXCESS_PUK_FAILURE_LIMIT,
		INPUT_VALUE_NOT_COMPLETED,
		SIGNATURE_NOT_MATCH,
		UNEXPECTED_ERROR,
		NO_INTERNET,
		CONNECTION_TIMEOUT,
		SOCKET_TIMEOUT
	}
}
