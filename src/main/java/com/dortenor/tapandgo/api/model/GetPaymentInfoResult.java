/*
 * Describes a payment before it is made: the merchant app names in English and Chinese, the
 * merchant trade number, total price and currency, a remark, a payment type and a result code.
 * sign can be set but not read.
 */
package com.dortenor.tapandgo.api.model;

public class GetPaymentInfoResult extends BaseResult {

	private GetPaymentInfoResultCode resultCode;
	/**
	 * There are two name fields, one per language, and the class picks neither, so callers choose.
	 */
	private String appNameEn;
	private String appNameZh;
	private String merTradeNo;
	/**
	 * The price is text, so any arithmetic needs parsing first, and its currency arrives
	 * separately in currency.
	 */
	private String totalPrice;
	private String currency;
	private String remark;
	private PaymentType paymentType;
	private String sign;

	public GetPaymentInfoResultCode getResultCode() {
		return resultCode;
	}

	public void setResultCode(GetPaymentInfoResultCode resultCode) {
		this.resultCode = resultCode;
	}

	public String getAppNameEn() {
		return appNameEn;
	}

	public void setAppNameEn(String appNameEn) {
		this.appNameEn = appNameEn;
	}

	public String getAppNameZh() {
		return appNameZh;
	}

	public void setAppNameZh(String appNameZh) {
		this.appNameZh = appNameZh;
	}

	public String getMerTradeNo() {
		return merTradeNo;
	}

	public void setMerTradeNo(String merTradeNo) {
		this.merTradeNo = merTradeNo;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public PaymentType getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(PaymentType paymentType) {
		this.paymentType = paymentType;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	/**
	 * Shorter than most code sets here, it holds only request, authorization server, lookup,
	 * signature and connection outcomes.
	 */
	public enum GetPaymentInfoResultCode {
		SUCCESS,
		BAD_REQUEST,
		AUTHORIZATION_SERVER_NO_RESPONSE,
		NOT_FOUND,
		SIGNATURE_NOT_MATCH,
		UNEXPECTED_ERROR,
		NO_INTERNET,
		CONNECTION_TIMEOUT,
		SOCKET_TIMEOUT
	}

	public enum PaymentType {
		S,
		R,
		SR
	}
}
