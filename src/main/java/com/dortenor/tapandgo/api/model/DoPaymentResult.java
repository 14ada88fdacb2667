/*
 * Holds a payment answer: a result code, merchant and platform trade numbers, a recurrent token, a
 * trade status and a sign, the last with a setter only. Every field is null until set.
 */
package com.dortenor.tapandgo.api.model;

public class DoPaymentResult extends BaseResult {

	private DoPaymentResultCode resultCode;
	private String merTradeNo;
	private String tradeNo;
	private String recurrentToken;
	private TradeStatus tradeStatus;
	private String sign;

	public DoPaymentResultCode getResultCode() {
		return resultCode;
	}

	public void setResultCode(DoPaymentResultCode resultCode) {
		this.resultCode = resultCode;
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

	public String getRecurrentToken() {
		return recurrentToken;
	}

	public void setRecurrentToken(String recurrentToken) {
		this.recurrentToken = recurrentToken;
	}

	public TradeStatus getTradeStatus() {
		return tradeStatus;
	}

	public void setTradeStatus(TradeStatus tradeStatus) {
		this.tradeStatus = tradeStatus;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public enum DoPaymentResultCode {
		SUCCESS,
		BAD_REQUEST,
		NOT_FOUND,
		PSG_NO_RESPONSE,
		AUTHORIZATION_SERVER_NO_RESPONSE,
		PSG_PROFILE_NOT_FOUND,
		PIN_NOT_CORRECT,
		EXCESS_PIN_FAILURE_LIMIT,
		SIGNATURE_NOT_MATCH,
		UNEXPECTED_ERROR,
		NO_INTERNET,
		CONNECTION_TIMEOUT,
		SOCKET_TIMEOUT
	}

	/**
	 * This type is distinct from OnlinePaymentResult.TradeStatus despite having the same three
	 * names, so moving a value between them takes valueOf(x.name()). For MtBillPaymentResult,
	 * which keeps the status as text, name() alone is enough.
	 */
	public enum TradeStatus {
		TRADE_FINISHED,
		TRADE_CLOSED,
		WAIT_TO_PAY
	}
}
