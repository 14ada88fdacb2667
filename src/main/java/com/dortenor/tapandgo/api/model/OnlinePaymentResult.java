/*
 * Holds an online payment answer: a result code, a separate errorCode string, merchant and
 * platform trade numbers, a subject, a trade status and a sign, each with a getter and a setter.
 */
package com.dortenor.tapandgo.api.model;

public class OnlinePaymentResult extends BaseResult {

	private OnlinePaymentResultCode resultCode;
	/**
	 * Kept as free text beside the enum resultCode, and the class sets no rule linking the two.
	 */
	private String errorCode;
	private String merTradeNo;
	private String tradeNo;
	private String subject;
	private TradeStatus tradeStatus;
	private String sign;

	public OnlinePaymentResultCode getResultCode() {
		return resultCode;
	}

	public void setResultCode(OnlinePaymentResultCode resultCode) {
		this.resultCode = resultCode;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getMerTradeNo() {
		return merTradeNo;
	}

	public void setMerTradeNo(String merTradeNo) {
		this.merTradeNo = merTradeNo;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public TradeStatus getTradeStatus() {
		return tradeStatus;
	}

	public void setTradeStatus(TradeStatus tradeStatus) {
		this.tradeStatus = tradeStatus;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	/**
	 * Unlike the DoPaymentResult codes, it lists partner, currency, parameter and repeated trade
	 * number rejections. It also has TRADING_FINISHED and TRADING_CLOSED, which are result codes
	 * apart from the TradeStatus enum below.
	 */
	public enum OnlinePaymentResultCode {
		SUCCESS,
		BAD_REQUEST,
		PSG_NO_RESPONSE,
		INPUT_VALUE_NOT_COMPLETED,
		GET_EXCEPTION_FROM_FD,
		PIN_NOT_CORRECT,
		EXCESS_PIN_FAILURE_LIMIT,
		ILLEGAL_SIGNATURE,
		ILLEGAL_PARAMETERS,
		INCORRECT_PARTNER_ID,
		SIGN_TYPE_PARAMETER_IS_INCORRECT,
		CANNOT_SUPPORT_THIS_KIND_OF_CURRENCY,
		OUR_TRADE_NO_PARAMETER_IS_REPEATED,
		SERVICE_IS_NOT_ACTIVATED_FOR_THIS_PARTER_ID,
		ASK_TAP_AND_GO_SUPPORT_FOR_HELP,
		TRADING_FINISHED,
		TRADING_CLOSED,
		UNEXPECTED_ERROR,
		NO_INTERNET,
		CONNECTION_TIMEOUT,
		SOCKET_TIMEOUT
	}

	/**
	 * Has the same names as DoPaymentResult.TradeStatus but is a separate type, so values move
	 * between them only by name.
	 */
	public enum TradeStatus {
		TRADE_FINISHED,
		TRADE_CLOSED,
		WAIT_TO_PAY
	}
}
