/*
 * Carries an OTP request outcome as one enum code over BaseResult. Its codes add app profile,
 * password generation, database update and SMS sending failures to the shared ones.
 */
package com.dortenor.tapandgo.api.model;

public class GenerateOtpResultV2 extends BaseResult {

	private GenerateOtpResultCode resultCode;

	public GenerateOtpResultCode getResultCode() {
		return resultCode;
	}

	public void setResultCode(GenerateOtpResultCode resultCode) {
		this.resultCode = resultCode;
	}

	public enum GenerateOtpResultCode {
		SUCCESS,
		BAD_REQUEST,
		NOT_FOUND,
		UMAP_SERVER_NO_RESPONSE,
		CANNOT_GET_APP_PROFILE,
		UNKNOWN_ERROR,
		GENERATE_PASSWORD_FAIL,
		UPDATE_TO_DB_FAIL,
		SEND_SMS_FAIL,
		SIGNATURE_NOT_MATCH,
		UNEXPECTED_ERROR,
		NO_INTERNET,
		CONNECTION_TIMEOUT,
		SOCKET_TIMEOUT
	}
}
