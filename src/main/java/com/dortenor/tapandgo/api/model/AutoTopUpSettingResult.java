/*
 * Holds the reply to an auto top-up setting request. Its only own field is the result code; the
 * HTTP code and messages come from BaseResult.
 */
package com.dortenor.tapandgo.api.model;

public class AutoTopUpSettingResult extends BaseResult {
	
	private AutoTopUpSettingResultCode resultCode;
	
	public AutoTopUpSettingResultCode getResultCode() {
		return resultCode;
	}
	public void setResultCode(AutoTopUpSettingResultCode resultCode) {
		this.resultCode = resultCode;
	}
	
	public enum AutoTopUpSettingResultCode {

		SUCCESS,
		BAD_REQUEST,
		NOT_FOUND,
		PSG_NO_RESPONSE,
		PROFILE_NOT_FOUND,
		PROFILE_NOT_MATCH,
		ACCOUNT_NO_ACTIVE_CARD_ENROLLMENT,
		EMAIL_FORMAT_NOT_VALID,
		SEND_SMS_FAILED,

		INPUT_VALUE_NOT_COMPLETED,
		GET_EXCEPTION_FORM_FD,
		UNEXPECTED_ERROR,

		NO_INTERNET,
		CONNECTION_TIMEOUT,
		SOCKET_TIMEOUT

	}
	
}
