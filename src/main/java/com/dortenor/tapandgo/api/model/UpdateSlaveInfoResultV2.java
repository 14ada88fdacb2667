/*
 * Carries an UpdateSlaveInfo outcome as one enum code over BaseResult, with the same eleven names
 * as the account link and block results.
 */
package com.dortenor.tapandgo.api.model;

public class UpdateSlaveInfoResultV2 extends BaseResult {

	private UpdateSlaveInfoResultCode resultCode;

	public UpdateSlaveInfoResultCode getResultCode() {
		return resultCode;
	}

	public void setResultCode(UpdateSlaveInfoResultCode resultCode) {
		this.resultCode = resultCode;
	}

	public enum UpdateSlaveInfoResultCode {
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
