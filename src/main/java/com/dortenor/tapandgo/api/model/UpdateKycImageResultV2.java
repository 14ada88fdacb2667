/*
 * Carries the outcome of a KYC image update as one enum code over BaseResult, using the same
 * eleven names as the account link and block results.
 */
package com.dortenor.tapandgo.api.model;

public class UpdateKycImageResultV2 extends BaseResult {

	private UpdateKycImageResultCode resultCode;

	public UpdateKycImageResultCode getResultCode() {
		return resultCode;
	}

	public void setResultCode(UpdateKycImageResultCode resultCode) {
		this.resultCode = resultCode;
	}

	public enum UpdateKycImageResultCode {
		SUCCESS,
		BAD_REQUEST,
		NOT_FOUND,
		PSG_NO_RESPONSE,
		INPUT_VALUE_NOT_COMPLETED,
		GET_EXCEPTION_FORM_FD,
		SIGNATURE_NOT_MATCH,
		UNEXPECTED_ERROR,
		NO_INTERNET,
		CONNECTION_TIMEOUT,
		SOCKET_TIMEOUT
	}
}
