/*
 * Holds a card activation answer: an encrypted PAN, the customer's number, name and address, and a
 * code from a thirty-constant enum. Only the PAN and the code have getters here, so msisdn,
 * custName and custAddress are written but not read back through this class.
 */
package com.dortenor.tapandgo.api.model;

public class CardActivationResult extends BaseResult {

	/**
	 * Stored exactly as received, and nothing in this class decrypts or checks it.
	 */
	private String encryptedPAN;
	private String msisdn;
	private String custName;
	private String custAddress;
	private CardActivationResultCode resultCode;

	public String getEncryptedPAN() {
		return encryptedPAN;
	}

	public void setEncryptedPAN(String encryptedPAN) {
		this.encryptedPAN = encryptedPAN;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public void setCustAddress(String custAddress) {
		this.custAddress = custAddress;
	}

	public CardActivationResultCode getResultCode() {
		return resultCode;
	}

	public void setResultCode(CardActivationResultCode resultCode) {
		this.resultCode = resultCode;
	}

	/**
	 * Besides the shared request and connection codes, it covers profile, document, email, card
	 * limit, SIM change and password outcomes, among others.
	 */
	public enum CardActivationResultCode {
		SUCCESS,
		BAD_REQUEST,
		NOT_FOUND,
		PSG_NO_RESPONSE,
		UMAP_SERVER_NO_RESPONSE,
		PROFILE_NOT_FOUND,
		CARD_ALREADY_ACTIVATED,
		UNEXPECTED_DOCTYPE,
		MOBILE_SERVICE_STATUS_NOT_VALID,
		ID_DOC_NUMBER_NOT_MATCHED,
		NO_ADDRESS_PROOF,
		NO_ID_COPY,
		NUMBER_OF_ACTIVE_CARD_EXCEED_LIMIT,
		EMAIL_FORMAT_NOT_VALID,
		EMAIL_ALREADY_USED_BY_ANOTHER_CARD,
		NO_ENCRYPTED_PAN_FOR_CHANGE_SIM,
		NO_ACTIVE_ACCOUNT_FOR_CHANGE_SIM,
		REJECTED,
		ON_LIST,
		SDN_WEB_SERVICE_ERROR,
		INPUT_VALUE_NOT_COMPLETED,
		GET_EXCEPTION_FORM_FD,
		NOT_ALLOWED,
		PASSWORD_INCORRECT,
		CANNOT_GET_REGKEY_RECORD,
		UNKNOWN_ERROR,
		UNEXPECTED_ERROR,
		NO_INTERNET,
		CONNECTION_TIMEOUT,
		SOCKET_TIMEOUT
	}
}
