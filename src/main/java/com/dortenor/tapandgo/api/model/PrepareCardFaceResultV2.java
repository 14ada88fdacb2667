/*
 * Carries a card-face preparation outcome as one enum code on top of BaseResult. It names
 * timestamp and incorrect-signature rejections besides SIGNATURE_NOT_MATCH and has no
 * PSG_NO_RESPONSE.
 */
package com.dortenor.tapandgo.api.model;

public class PrepareCardFaceResultV2 extends BaseResult {

	private PrepareCardFaceResultCode resultCode;

	public PrepareCardFaceResultCode getResultCode() {
		return resultCode;
	}

	public void setResultCode(PrepareCardFaceResultCode resultCode) {
		this.resultCode = resultCode;
	}

	public enum PrepareCardFaceResultCode {
		SUCCESS,
		BAD_REQUEST,
		NOT_FOUND,
		BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME,
		BAD_REQUEST_INCORRECT_SIGNATURE,
		SIGNATURE_NOT_MATCH,
		UNEXPECTED_ERROR,
		NO_INTERNET,
		CONNECTION_TIMEOUT,
		SOCKET_TIMEOUT
	}
}
