/*
 * Carries the result of a PIN update as one result code on top of BaseResult.
 */
package com.dortenor.tapandgo.api.model;

public class UpdatePinResult extends BaseResult {

	private UpdatePinResultCode resultCode;
	
	/**
	 * Has PIN_NOT_CORRECT, but unlike the verify-PIN codes it has no failure-limit code and no
	 * counter.
	 */
	public enum UpdatePinResultCode {
		SUCCESS,
		BAD_REQUEST,
		NOT_FOUND,
		PSG_NO_RESPONSE,
		PSG_PROFILE_NOT_FOUND,
		PIN_NOT_CORRECT,
		INPUT_VALUE_NOT_COMPLETED,
		
		UNEXPECTED_ERROR,
		NO_INTERNET,
		CONNECTION_TIMEOUT,
		SOCKET_TIMEOUT
	}

	public UpdatePinResultCode getResultCode() {
		return resultCode;
	}

	public void setResultCode(UpdatePinResultCode resultCode) {
		this.resultCode = resultCode;
	}
	
}
