/*
 * Holds the reply to an auto-login token request: a login token string and a result code, plus the
 * fields inherited from BaseResult. Nothing here links the token to SUCCESS.
 */
package com.dortenor.tapandgo.api.model;

public class AutoLoginTokenResult extends BaseResult {
	
	private String loginToken;
	private LoginTokenResultCode resultCode;
	
	public LoginTokenResultCode getResultCode() {
		return resultCode;
	}
	public void setResultCode(LoginTokenResultCode resultCode) {
		this.resultCode = resultCode;
	}
	
	public String getLoginToken() {
		return loginToken;
	}
	public void setLoginToken(String loginToken) {
		this.loginToken = loginToken;
	}

	/**
	 * Unlike the activation enums, this one reports profile lookup failures under separate
	 * constants for a new SIM, a changed SIM and an attached account.
	 */
	public enum LoginTokenResultCode {

		SUCCESS,

		BAD_REQUEST,
		NOT_FOUND,
		PSG_NO_RESPONSE,
		PROFILE_NOT_FOUND_NEW_SIM,
		PROFILE_NOT_FOUND_CHANGE_SIM,
		PROFILE_NOT_MATCH,
		PROFILE_NOT_FOUND_ATTACHED_ACCOUNT,
		INVALID_TOKEN_EXCEPTION,
		ACCOUNT_IS_LOCKED,
		INPUT_VALUE_NOT_COMPLETED,
		UNEXPECTED_ERROR,

		NO_INTERNET,
		CONNECTION_TIMEOUT,
		SOCKET_TIMEOUT

	}
	
}
