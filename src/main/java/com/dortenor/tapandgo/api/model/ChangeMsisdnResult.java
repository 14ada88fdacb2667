/*
 * Carries one result code from the nested enum, on top of what BaseResult holds.
 */
package com.dortenor.tapandgo.api.model;

public class ChangeMsisdnResult extends BaseResult {

	public enum ChangeMsisdnResultCode {
		SUCCESS,
		BAD_REQUEST,
		NOT_FOUND,
		PSG_NO_RESPONSE, // no response from PSG
		PROFILE_NOT_FOUND,
		PROFILE_NOT_MATCH,
		INPUT_VALUE_NOT_COMPLETED,
		UNEXPECTED_ERROR,
		NO_INTERNET,
		CONNECTION_TIMEOUT,
		SOCKET_TIMEOUT;
	}

	/**
	 * Public as well as exposed by accessors, so it can be set directly; it stays null until
	 * assigned.
	 */
	public ChangeMsisdnResultCode resultCode;

	public ChangeMsisdnResultCode getResultCode() {
		return resultCode;
	}

	public void setResultCode(ChangeMsisdnResultCode resultCode) {
		this.resultCode = resultCode;
	}

}
