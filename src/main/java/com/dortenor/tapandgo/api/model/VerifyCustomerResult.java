/*
 * Carries the result of a customer verification. It holds a result code, a verdict, an action
 * value and customer details: web login id, active card count, name, address and gender. All
 * reference fields start null. activeCardCount is an int that defaults to 0, so it cannot tell an
 * unset count from a real zero. The three nested enums supply the values for the code, verdict and
 * action fields.
 */
package com.dortenor.tapandgo.api.model;

public class VerifyCustomerResult extends BaseResult {

	private VerifyResult verifyResult;
	private ActionPerform actionPerform;
	/**
	 * Declared with no access modifier, so code in the same package can reach it without the
	 * accessors.
	 */
	VerifyCustomerResultCode resultCode;
	
	private String webLoginId;
	/**
	 * A primitive int, so it is 0 both when unset and when the count is zero. The count in
	 * VerifyCustomerResultV2 is an Integer and can be null.
	 */
	private int activeCardCount;
	private String customerName;
	private String customerAddress;
	private String customerGender;
	
	
	public VerifyResult getVerifyResult() {
		return verifyResult;
	}

	public void setVerifyResult(VerifyResult verifyResult) {
		this.verifyResult = verifyResult;
	}

	public ActionPerform getActionPerform() {
		return actionPerform;
	}

	public void setActionPerform(ActionPerform actionPerform) {
		this.actionPerform = actionPerform;
	}

	public String getWebLoginId() {
		return webLoginId;
	}

	public void setWebLoginId(String webLoginId) {
		this.webLoginId = webLoginId;
	}

	public int getActiveCardCount() {
		return activeCardCount;
	}

	public void setActiveCardCount(int activeCardCount) {
		this.activeCardCount = activeCardCount;
	}

	public VerifyCustomerResultCode getResultCode() {
		return resultCode;
	}

	public void setResultCode(VerifyCustomerResultCode resultCode) {
		this.resultCode = resultCode;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerAddress() {
		return customerAddress;
	}

	public void setCustomerAddress(String customerAddress) {
		this.customerAddress = customerAddress;
	}

	public String getCustomerGender() {
		return customerGender;
	}

	public void setCustomerGender(String customerGender) {
		this.customerGender = customerGender;
	}

	/**
	 * Covers network failures, identity document checks, and back-end steps such as password
	 * generation, database update and SMS sending.
	 */
	public enum VerifyCustomerResultCode {
		SUCCESS,
		BAD_REQUEST,
		NOT_FOUND,
		PSG_NO_RESPONSE,
		UMAP_SERVER_NO_RESPONSE,
		MSISDN_NOT_RETURNED,
		
		PROFILE_NOT_FOUND,
		UNEXPECTED_DOCTYPE,
		MOBILE_SERVICE_STATUS_NOT_VALID,
		ID_DOC_NUMBER_NOT_MATCHED,
		NO_ADDRESS_PROOF,
		NO_ID_COPY,
		REJECTED,
		ON_LIST,
		SDN_WEB_SERVICE_ERROR,
		
		INPUT_VALUE_NOT_COMPLETED,
		MSISDN_NOT_ALLOW,
		CANNOT_GET_APP_PROFILE,
		UNKNOWN_ERROR,
		GENERATE_PASSWORD_FAIL,
		UPDATE_TO_DB_FAIL,
		SEND_SMS_FAIL,
		
		UNEXPECTED_ERROR,
		NO_INTERNET,
		VC_PC_ACCOUNT_NOT_MATCHED,
		CARD_ACTIVATED_ALREADY,
		
		CONNECTION_TIMEOUT,
		SOCKET_TIMEOUT
	}
	
	/**
	 * VerifyCustomerResultV2 declares its own VerifyResult, so values of the two types cannot be
	 * assigned to each other.
	 */
	public enum VerifyResult {
		VERIFY_SUCCESS,
		
		verifyResult,
		VERIFY_FAIL,
		
	}
	
	/**
	 * Its names match ActionPerform in VerifyCustomerResultV2, but the two are distinct types.
	 * Copying between them needs a conversion such as valueOf(name()).
	 */
	public enum ActionPerform {
		NEW_CARD_ACTIVATION,
		CHANGE_SIM,
		ATTACH_TO_ANOTHER_EXISTING_CARD,
		
	}
}
