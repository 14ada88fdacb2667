/*
 * Carries the result of an email update as one result code on top of BaseResult.
 */
package com.dortenor.tapandgo.api.model;

public class UserEmailResult extends BaseResult {

	private UserEmailResultCode resultCode;
	
	/**
	 * Shares most codes with the nationality update result, but lacks SIGNATURE_NOT_MATCH and
	 * NATIONALITY_CODE_NOT_FOUND.
	 */
	public enum UserEmailResultCode {
		SUCCESS,
		BAD_REQUEST,
		NOT_FOUND,
		PSG_NO_RESPONSE,
		
		PROFILE_NOT_FOUND,
		PROFILE_NOT_MATCH,
		ACCOUNT_NO_ACTIVE_CARD_ENROLLMENT,
		EMAIL_FORMAT_NOT_VALID,
		INPUT_VALUE_NOT_COMPLETED,
		
		GET_EXCEPTION_FORM_FD,
		UNEXPECTED_ERROR,
		NO_INTERNET,
		
		CONNECTION_TIMEOUT,
		SOCKET_TIMEOUT
	}

	public UserEmailResultCode getResultCode() {
		return resultCode;
	}

	public void setResultCode(UserEmailResultCode resultCode) {
		this.resultCode = resultCode;
	}
	
}
