/*
 * Carries a PIN change outcome as one enum code over BaseResult, adding PSG_PROFILE_NOT_FOUND and
 * OLD_PIN_NOT_CORRECT to the shared request and connection codes.
 */
package com.dortenor.tapandgo.api.model;

public class UpdatePinResultV2 extends BaseResult {

	private UpdatePinResultCode resultCode;

	public UpdatePinResultCode getResultCode() {
		return resultCode;
	}

	public void setResultCode(UpdatePinResultCode resultCode) {
		this.resultCode = resultCode;
	}

	public enum UpdatePinResultCode {
		SUCCESS,
		BAD_REQUEST,
		NOT_FOUND,
		PSG_NO_RESPONSE,
		PSG_PROFILE_NOT_FOUND,
		OLD_PIN_NOT_CORRECT,
		INPUT_VALUE_NOT_COMPLETED,
		SIGNATURE_NOT_MATCH,
		UNEXPECTED_ERROR,
		NO_INTERNET,
		CONNECTION_TIMEOUT,
		SOCKET_TIMEOUT
	}
}
