/*
 * Holds the reply to a card activation request: a sign string, an encrypted PAN and a typed result
 * code, on top of the BaseResult fields. Nothing here checks the fields against one another.
 */
package com.dortenor.tapandgo.api.model;

public class CardActivationResultV2 extends BaseResult {
	
	private String sign;
	private String encryptedPan;
	private CardActivationResultCode resultCode;
	
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	
	public String getEncryptedPan() {
		return encryptedPan;
	}
	public void setEncryptedPan(String encryptedPan) {
		this.encryptedPan = encryptedPan;
	}
	
	public CardActivationResultCode getResultCode() {
		return resultCode;
	}
	public void setResultCode(CardActivationResultCode resultCode) {
		this.resultCode = resultCode;
	}
	
	/**
	 * Same constants as the two document-based activation enums, but a distinct type, so values
	 * must be converted by name and not assigned across types.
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
		NO_EFORM_PROOF,
		KYC_CARD_RECORD_IS_NOT_FOUND,

		INPUT_VALUE_NOT_COMPLETED,
		GET_EXCEPTION_FORM_FD,
		NOT_ALLOWED,
		PASSWORD_INCORRECT,
		CANNOT_GET_REGKEY_RECORD,
		UNKNOWN_ERROR,
		UNEXPECTED_ERROR,
		
		SIGNATURE_NOT_MATCH,
		
		NO_INTERNET,
		CONNECTION_TIMEOUT,
		SOCKET_TIMEOUT
		
	}
	
}
