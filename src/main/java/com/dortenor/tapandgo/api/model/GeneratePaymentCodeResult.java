/*
 * Pairs a generated code string with its result code. Both are null until set, and this class does
 * not tie the code's presence to SUCCESS.
 */
package com.dortenor.tapandgo.api.model;

public class GeneratePaymentCodeResult extends BaseResult {

	private String code;
	private GeneratePaymentCodeResultCode resultCode;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public GeneratePaymentCodeResultCode getResultCode() {
		return resultCode;
	}

	public void setResultCode(GeneratePaymentCodeResultCode resultCode) {
		this.resultCode = resultCode;
	}

	/**
	 * Has no SIGNATURE_NOT_MATCH, unlike most result enums here, but adds GENERATION_ERROR.
	 */
	public enum GeneratePaymentCodeResultCode {
		SUCCESS,
		BAD_REQUEST,
		NOT_FOUND,
		PSG_NO_RESPONSE,
		INPUT_VALUE_NOT_COMPLETED,
		GET_EXCEPTION_FROM_FD,
		GENERATION_ERROR,
		UNEXPECTED_ERROR,
		NO_INTERNET,
		CONNECTION_TIMEOUT,
		SOCKET_TIMEOUT
	}
}
