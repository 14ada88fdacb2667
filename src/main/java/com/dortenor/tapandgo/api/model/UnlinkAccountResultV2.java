/*
 * Carries an unlink-account outcome as one enum code on top of BaseResult. Its eleven names match
 * the link-account codes, though the two types do not convert directly.
 */
package com.dortenor.tapandgo.api.model;

public class UnlinkAccountResultV2 extends BaseResult {

	private UnlinkAccountResultCode resultCode;

	public UnlinkAccountResultCode getResultCode() {
		return resultCode;
	}

	public void setResultCode(UnlinkAccountResultCode resultCode) {
		this.resultCode = resultCode;
	}

	public enum UnlinkAccountResultCode {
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
