/*
 * Carries the result of a registration key check as one result code on top of BaseResult.
 */
package com.dortenor.tapandgo.api.model;

public class VerifyRegKeyResult extends BaseResult {

	private VerifyRegKeyResultCode resultCode;  
	
	/**
	 * UNKNOWN_ERROR and UNEXPECTED_ERROR are separate constants, so a switch over this enum has to
	 * handle each one.
	 */
	public enum VerifyRegKeyResultCode {
		SUCCESS, 
		BAD_REQUEST, 
		NOT_FOUND, 
		UMAP_SERVER_NO_RESPONSE,
		PASSWORD_INCORRECT,
		CANNOT_GET_REGKEY_RECORD,
		UNKNOWN_ERROR,
		UNEXPECTED_ERROR, 
		NO_INTERNET, 
		
		CONNECTION_TIMEOUT,
		SOCKET_TIMEOUT
	}

	public VerifyRegKeyResultCode getResultCode() {
		return resultCode;
	}

	public void setResultCode(VerifyRegKeyResultCode resultCode) {
		this.resultCode = resultCode;
	}

}
