/*
 * Holds the reply to an activation request made with a document image. The reply has a result code
 * from the nested enum, a sign string and an encrypted PAN, plus the HTTP code and messages it
 * inherits from BaseResult. The fields are only written through setters and read through getters.
 * Nothing here checks that sign or encryptedPan are filled for any given result code.
 */
package com.dortenor.tapandgo.api.model;

public class ActivationByDocImageResultV2 extends BaseResult {

	private String sign;
	private String encryptedPan;
	private ActivationByDocImageResultCode resultCode;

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

	public ActivationByDocImageResultCode getResultCode() {
		return resultCode;
	}
	public void setResultCode(ActivationByDocImageResultCode resultCode) {
		this.resultCode = resultCode;
	}

	/**
	 * Blank lines split the constants into groups, ending with the three network failures. The
	 * constants carry no values of their own, so their ordinals follow the order they are declared
	 * in, and moving one shifts the ordinals of every constant after it.
	 */
	public enum ActivationByDocImageResultCode {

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
