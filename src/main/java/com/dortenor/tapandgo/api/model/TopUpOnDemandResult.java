/*
 * Carries the result of an on-demand top-up, on top of BaseResult. It holds a result code from the
 * nested enum and the balance after the top-up as a String. Both fields stay null until a caller
 * sets them.
 */
package com.dortenor.tapandgo.api.model;

public class TopUpOnDemandResult extends BaseResult {

	private TopUpResultCode resultCode;
	/**
	 * Kept as text, so this class does no parsing, rounding or range check on it.
	 */
	private String afterBalance;
	
	/**
	 * The blank lines only group the constants and do not affect ordinal values, which run
	 * straight through in declaration order.
	 */
	public enum TopUpResultCode {
		SUCCESS,
		BAD_REQUEST,
		NOT_FOUND,
		PSG_NO_RESPONSE,
		
		PROFILE_NOT_FOUND,
		PROFILE_NOT_MATCH,
		
		ACCOUNT_NO_ACTIVE_CARD_EXCEPTION,
		ACCOUNT_NO_ACTIVE_SIM_EXCEPTION,
		ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION,
		ACCOUNT_NO_ACTIVE_CARD_ENROLLMENT,
		
		CREDIT_CARD_SYSTEM_NOT_READY,
		AUTHORIZATION_DECLINED,
		TRANSACTION_AMOUNT_EXCESS_THE_LIMIT_SET_BY_ISSUER_BANK,
		OTHER_ERROR_FROM_ISSUER_BANK,
		
		INPUT_VALUE_NOT_COMPLETED,
		GET_EXCEPTION_FORM_FD,
		UNEXPECTED_ERROR,
		NO_INTERNET,
		
		CONNECTION_TIMEOUT,
		SOCKET_TIMEOUT
	}

	public TopUpResultCode getResultCode() {
		return resultCode;
	}

	public void setResultCode(TopUpResultCode resultCode) {
		this.resultCode = resultCode;
	}

	public String getAfterBalance() {
		return afterBalance;
	}

	public void setAfterBalance(String afterBalance) {
		this.afterBalance = afterBalance;
	}
	
}
