/*
 * Holds a card balance reply: a result code and a list of per-account balances, on top of the
 * BaseResult fields. The list is stored as given, with no copy and no default, so it stays null
 * until setAccountBalances is called.
 */
package com.dortenor.tapandgo.api.model;

import java.util.List;

public class CardBalanceResult extends BaseResult {
	
	private CardBalanceResultCode resultCode;
	private List<AccountBalance> accountBalances;
	
	public CardBalanceResultCode getResultCode() {
		return resultCode;
	}
	public void setResultCode(CardBalanceResultCode resultCode) {
		this.resultCode = resultCode;
	}
	
	public List<AccountBalance> getAccountBalances() {
		return accountBalances;
	}
	public void setAccountBalances(List<AccountBalance> accountBalances) {
		this.accountBalances = accountBalances;
	}
	
	/**
	 * This is an inner class, not a static one, so each instance is bound to an enclosing
	 * CardBalanceResult. Outside code has to create it with outer.new AccountBalance(). It does
	 * not implement Serializable, and it holds amounts as floats, which are binary approximations:
	 * 0.1f, for example, is not stored as exactly 0.1.
	 */
	public class AccountBalance {
		
		private float accountBalanceAmount;
		/**
		 * The amount still open for top-up, kept separately from the balance and the max limit,
		 * with nothing here deriving one from the others. A balance of 300 against a limit of 1000
		 * does not by itself make this 700.
		 */
		private float accountBalanceAvailableTopup;
		private String accountBalanceCurrency;
		private float accountBalanceMaxLimit;
		
		public float getAccountBalanceAvailableTopup() {
			return accountBalanceAvailableTopup;
		}
		public void setAccountBalanceAvailableTopup(float accountBalanceAvailableTopup) {
			this.accountBalanceAvailableTopup = accountBalanceAvailableTopup;
		}
		public float getAccountBalanceAmount() {
			return accountBalanceAmount;
		}
		public void setAccountBalanceAmount(float accountBalanceAmount) {
			this.accountBalanceAmount = accountBalanceAmount;
		}
		public String getAccountBalanceCurrency() {
			return accountBalanceCurrency;
		}
		public void setAccountBalanceCurrency(String accountBalanceCurrency) {
			this.accountBalanceCurrency = accountBalanceCurrency;
		}
		public float getAccountBalanceMaxLimit() {
			return accountBalanceMaxLimit;
		}
		public void setAccountBalanceMaxLimit(float accountBalanceMaxLimit) {
			this.accountBalanceMaxLimit = accountBalanceMaxLimit;
		}
		
	}
	
	/**
	 * Besides the shared codes, this enum separates the missing active card, SIM and mobile number
	 * cases, and has REJECTED_BY_FD where other enums use GET_EXCEPTION_FORM_FD.
	 */
	public enum CardBalanceResultCode {
		
		SUCCESS,
		BAD_REQUEST,
		NOT_FOUND,
		PSG_NO_RESPONSE,
		PROFILE_NOT_FOUND_IMSI,
		PROFILE_NOT_MATCH_MASKEDPAN,
		ACCOUNT_NO_ACTIVE_CARD_EXCEPTION,
		ACCOUNT_NO_ACTIVE_SIM_EXCEPTION,
		ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION,

		INPUT_VALUE_NOT_COMPLETED,
		REJECTED_BY_FD,
		UNEXPECTED_ERROR,
		
		NO_INTERNET,
		CONNECTION_TIMEOUT,
		SOCKET_TIMEOUT
		
	}
	
}
