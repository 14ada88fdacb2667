/*
 * Carries the result of a money transfer, on top of BaseResult. It holds a result code from the
 * nested enum and the sender's balance after the transfer as a String.
 */
package com.dortenor.tapandgo.api.model;

public class TransferMoneyResult extends BaseResult {

	private TransferMoneyResultCode resultCode;
	/**
	 * Only the sender's balance is kept; no field holds a receiver balance.
	 */
	private String senderAfterBalance;
	
	/**
	 * Unlike the top-up codes, these split failures by sender or receiver and by lookup key, IMSI
	 * or MSISDN.
	 */
	public enum TransferMoneyResultCode {
		SUCCESS,
		BAD_REQUEST,
		NOT_FOUND,
		PSG_NO_RESPONSE,
		
		ACCOUNT_NO_ACTIVE_CARD_EXCEPTION,
		ACCOUNT_NO_ACTIVE_SIM_EXCEPTION,
		ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION,
		
		SENDER_PROFILE_NOT_FOUND_IMSI,
		SENDER_PROFILE_NOT_MATCH_MASKEDPAN,
		RECEIVER_PROFILE_NOT_FOUND_IMSI,
		RECEIVER_CARD_INACTIVE,
		RECEIVER_P2P_DISABLED,
		
		RECEIVER_PROFILE_NOT_FOUND_MSISDN,
		SENDER_CARD_IS_SAME_WITH_RECEIVER,
		
		INPUT_VALUE_NOT_COMPLETED,
		GET_EXCEPTION_FORM_FD,
		UNEXPECTED_ERROR,
		NO_INTERNET,
		
		CONNECTION_TIMEOUT,
		SOCKET_TIMEOUT
	}

	public TransferMoneyResultCode getResultCode() {
		return resultCode;
	}

	public void setResultCode(TransferMoneyResultCode resultCode) {
		this.resultCode = resultCode;
	}

	public String getSenderAfterBalance() {
		return senderAfterBalance;
	}

	public void setSenderAfterBalance(String senderAfterBalance) {
		this.senderAfterBalance = senderAfterBalance;
	}
	
}
