/*
 * Carries the result of a push notification update as one result code on top of BaseResult.
 */
package com.dortenor.tapandgo.api.model;

public class UpdatePushNotificationResult extends BaseResult {

	/**
	 * Declared with no access modifier, so code in the same package can read or write it without
	 * the accessors.
	 */
	UpdatePushNotificationResultCode resultCode;
	
	public enum UpdatePushNotificationResultCode {
		SUCCESS,
		NOT_FOUND,
		BAD_REQUEST,
		NOTIFICATION_SERVER_NO_RESPONSE,
		UNEXPECTED_ERROR,
		NO_INTERNET,
		
		CONNECTION_TIMEOUT,
		SOCKET_TIMEOUT
	}

	public UpdatePushNotificationResultCode getResultCode() {
		return resultCode;
	}

	public void setResultCode(UpdatePushNotificationResultCode resultCode) {
		this.resultCode = resultCode;
	}
	
}
