/*
 * Carries a login email update outcome as one enum code over BaseResult. Apart from the eleven
 * shared names, it adds EMAIL_EXIST.
 */
package com.dortenor.tapandgo.api.model;

public class UpdateLoginEmailResultV2 extends BaseResult {

	private UpdateLoginEmailResultCode resultCode;

	public UpdateLoginEmailResultCode getResultCode() {
		return resultCode;
	}

	public void setResultCode(UpdateLoginEmailResultCode resultCode) {
		this.resultCode = resultCode;
	}

	public enum UpdateLoginEmailResultCode {
		SUCCESS,
		BAD_REQUEST,
		NOT_FOUND,
		PSG_NO_RESPONSE,
		INPUT_VALUE_NOT_COMPLETED,
		GET_EXCEPTION_FORM_FD,
		EMAIL_EXIST,
		SIGNATURE_NOT_MATCH,
		UNEXPECTED_ERROR,
		NO_INTERNET,
		CONNECTION_TIMEOUT,
		SOCKET_TIMEOUT
	}
}
