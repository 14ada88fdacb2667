/*
 * Carries a PIN check outcome as one enum code over BaseResult. Beyond the shared codes, it names
 * PIN_NOT_CORRECT and EXCESS_PIN_FAILURE_LIMIT, as DoPaymentResult does.
 */
package com.dortenor.tapandgo.api.model;

public class VerifyPinResultV2 extends BaseResult {

	private VerifyPinResultCode resultCode;

	public VerifyPinResultCode getResultCode() {
		return resultCode;
	}

	public void setResultCode(VerifyPinResultCode resultCode) {
		this.resultCode = resultCode;
	}

	public enum VerifyPinResultCode {
		SUCCESS,
		BAD_REQUEST,
		NOT_FOUND,
		PSG_NO_RESPONSE,
		PSG_PROFILE_NOT_FOUND,
		PIN_NOT_CORRECT,
		EXCESS_PIN_FAILURE_LIMIT,
		INPUT_VALUE_NOT_COMPLETED,
		SIGNATURE_NOT_MATCH,
		UNEXPECTED_ERROR,
		NO_INTERNET,
		CONNECTION_TIMEOUT,
		SOCKET_TIMEOUT
	}
}
