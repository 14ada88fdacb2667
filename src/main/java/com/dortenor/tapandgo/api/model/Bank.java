/*
 * Plain bank record with an English name, a merchant id and a BIC. Its no-argument constructor
 * leaves all three fields null, and the setters fill them afterwards.
 */
package com.dortenor.tapandgo.api.model;

public class Bank {

	private String bankNameEn;

	private String merchantId;

	private String bic;

	public Bank() {

	}

	/**
	 * Copies the three arguments as given, with no checks, so nulls or empty strings are stored as
	 * they are.
	 */
	public Bank(String bankNameEn, String merchantId, String bic) {
		this.bankNameEn = bankNameEn;
		this.merchantId = merchantId;
		this.bic = bic;
	}

	public String getBankNameEn() {
		return bankNameEn;
	}

	public void setBankNameEn(String bankNameEn) {
		this.bankNameEn = bankNameEn;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getBic() {
		return bic;
	}

	public void setBic(String bic) {
		this.bic = bic;
	}
}
