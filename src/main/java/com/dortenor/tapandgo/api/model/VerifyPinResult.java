/*
 * Carries the result of a PIN check as a result code plus a counter, on top of BaseResult.
 */
package com.dortenor.tapandgo.api.model;

public class VerifyPinResult extends BaseResult {

	private VerifyPinResultCode resultCode;  
	/**
	 * An Integer, so it stays null until setCounter is called; nothing in this class changes it
	 * otherwise.
	 */
	private Integer counter; 

	/**
	 * Unlike the update-PIN codes, this has EXCESS_PIN_FAILURE_LIMIT and no NOT_FOUND.
	 */
	public enum VerifyPinResultCode{
		SUCCESS, 
		BAD_REQUEST, 
		PSG_NO_RESPONSE, 
		PSG_PROFILE_NOT_FOUND, 
		PIN_NOT_CORRECT, 
		EXCESS_PIN_FAILURE_LIMIT, 
		INPUT_VALUE_NOT_COMPLETED, 
		
		UNEXPECTED_ERROR, 
		NO_INTERNET, 
		
		CONNECTION_TIMEOUT,
		SOCKET_TIMEOUT
	}

	public VerifyPinResultCode getResultCode() {
		return resultCode;
	}

	public void setResultCode(VerifyPinResultCode resultCode) {
		this.resultCode = resultCode;
	}

	public Integer getCounter() {
		return counter;
	}

	public void setCounter(Integer counter) {
		this.counter = counter;
	}

}
