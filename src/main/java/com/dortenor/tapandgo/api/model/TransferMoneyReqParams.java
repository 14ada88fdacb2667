/*
 * Holds the inputs for a money transfer request. These are the sender's encrypted card data, a
 * mode, the receiver by IMSI, MSISDN and account id, the amount and event type as Strings, and a
 * send date. It can be built empty and filled through setters, or filled all at once through the
 * eight-argument constructor.
 */
package com.dortenor.tapandgo.api.model;

import java.util.Date;

public class TransferMoneyReqParams {
	private String encryptedCardInfo;
	private String mode;
	private String rcvImsi;
	private String rcvMsisdn;
	private String rcvAccId;
	/**
	 * The amount is text, so no parsing, rounding or range check happens in this class.
	 */
	private String amount;
	private String eventType;
	/**
	 * Stores the Date reference it is given, so later changes to that Date object show through
	 * getSendDate.
	 */
	private Date sendDate;
	
	public TransferMoneyReqParams() {
		super();
	}
	
	/**
	 * Assigns each argument to the field of the same name without checks, so null or empty values
	 * pass straight through. Several adjacent parameters are Strings, so swapped arguments still
	 * compile.
	 */
	public TransferMoneyReqParams(String encryptedCardInfo, String mode,
			String rcvImsi, String rcvMsisdn, String rcvAccId, String amount, String eventType, Date sendDate) {
		super();
		this.encryptedCardInfo = encryptedCardInfo;
		this.mode = mode;
		this.rcvImsi = rcvImsi;
		this.rcvMsisdn = rcvMsisdn;
		this.rcvAccId = rcvAccId;
		this.amount = amount;
		this.eventType = eventType;
		this.sendDate = sendDate;
	}

	public String getEncryptedCardInfo() {
		return encryptedCardInfo;
	}

	public void setEncryptedCardInfo(String encryptedCardInfo) {
		this.encryptedCardInfo = encryptedCardInfo;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getRcvImsi() {
		return rcvImsi;
	}

	public void setRcvImsi(String rcvImsi) {
		this.rcvImsi = rcvImsi;
	}

	public String getRcvMsisdn() {
		return rcvMsisdn;
	}

	public void setRcvMsisdn(String rcvMsisdn) {
		this.rcvMsisdn = rcvMsisdn;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public Date getSendDate() {
		return sendDate;
	}

	public void setSendDate(Date sendDate) {
		this.sendDate = sendDate;
	}

	public String getRcvAccId() {
		return rcvAccId;
	}

	public void setRcvAccId(String rcvAccId) {
		this.rcvAccId = rcvAccId;
	}
	
}
