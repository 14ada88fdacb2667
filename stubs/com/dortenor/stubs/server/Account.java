/*
 * Part of the payment server stand-in (the wallet backend is not available here): one wallet
 * account as the server holds it. Tests and the start seed it through PaymentServer.addAccount.
 */
package com.dortenor.stubs.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Account {

	public final String accountId;
	public final String accountId12;
	/** CLASSIC, STARTER, LITE, GIFT or BLUE. */
	public String accountType;
	public String msisdn;
	public String email;
	/** Y or N: the marketing opt-in given at activation. */
	public String optInPromotions;
	public String nationality = "NA";
	public String custFirstName;
	public String custLastName;
	/** The KYC record: a document number means the account has one. */
	public String idDocType;
	public String idDocNum;
	/** The ID-document photo last sent for KYC review (JPEG). */
	public byte[] idDocImage;
	/** KYC submission status P, R, A or T. */
	public String kycStatus = "A";
	/** Set on a child (slave) account: the parent's accountId. */
	public String masterAccountId;
	/** On a child account: the nickname and icon its master gave it, and its alert categories (name to Y/N). */
	public String alias;
	public String icon;
	public final Map<String, String> alerts = new LinkedHashMap<String, String>();
	/** The server asks the app to change the mobile number before anything else (1x47). */
	public boolean forceUpdateMsisdn;
	/** Transaction alerts: 00 off, 01 SMS and push, 02 SMS, 03 push; in C or E. */
	public String msgPreference = "03";
	public String msgLanguage = "E";
	public String currency = "MUR";
	public BigDecimal balance = new BigDecimal("0.00");
	public BigDecimal maxLimit = new BigDecimal("50000.00");
	public final List<Transaction> transactions = new ArrayList<Transaction>();
	/** Account flags and settings, named as the card info answers carry them. */
	public final Map<String, String> settings = new LinkedHashMap<String, String>();

	Account(String accountId, String accountId12, String accountType) {
		this.accountId = accountId;
		this.accountId12 = accountId12;
		this.accountType = accountType;
		String[] defaults = { "logo", "0", "acctStatus", "A", "hasTopupEnroll", "N", "enrollBank", "",
				"enrollStatus", "P", "enrollNum", "", "enrollSrcOfFund", "BK", "enrollToken", "",
				"autoTopupInd", "N", "autoTopupAmount", "0", "autoTopupThreshold", "0", "smsFlag", "0",
				"smsThreshold", "0", "p2pReceiver", "Y", "ecommFlag", "Y", "ecommSignal", "1",
				"retailPaymentFlag", "Y", "needUpdateEmail", "N", "memberId759", "", "pizzahutCoupon", "" };
		for (int i = 0; i < defaults.length; i += 2) {
			settings.put(defaults[i], defaults[i + 1]);
		}
	}

	/** Changes the balance by the amount and adds the row to the history; dcIndi D for money out, C for money in. */
	void record(BigDecimal change, String dcIndi, String type, String description, String reference) {
		balance = balance.add(change);
		Transaction t = new Transaction();
		t.time = System.currentTimeMillis();
		t.amount = change.abs();
		t.currency = currency;
		t.description = description;
		t.type = type;
		t.dcIndi = dcIndi;
		t.reference = reference;
		transactions.add(t);
	}

	/** One row of the account's history. */
	public static class Transaction {
		public long time;
		public BigDecimal amount;
		public String currency;
		public String description;
		public String type;
		/** D for money out, C for money in. */
		public String dcIndi;
		public String reference;
	}
}
