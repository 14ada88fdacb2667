package com.dortenor.tapandgo.api.model;

public class RegisterBankAccountResult extends BaseResult {

	private String mappingId;
	private ResultCode resultCode;

	public String getMappingId() {
		return mappingId;
	}

	public void setMappingId(String mappingId) {
		this.mappingId = mappingId;
	}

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
