/*
 * Offers a seven-code result for plain calls over BaseResult. RegisterBankAccountResult extends
 * it, so its codes are these too.
 */
package com.dortenor.tapandgo.api.model;

public class NormalResult extends BaseResult {

	private ResultCode resultCode;

	public ResultCode getResultCode() {
		return resultCode;
	}

	public void setResultCode(ResultCode resultCode) {
		this.resultCode = resultCode;
	}

	public enum ResultCode {
		SUCCESS,
		NOT_FOUND,
		BAD_REQUEST,
		UNEXPECTED_ERROR,
		NO_INTERNET,
		CONNECTION_TIMEOUT,
		SOCKET_TIMEOUT
	}
}
