/*
 * Part of the payment server stand-in (the wallet backend and the banks behind it are not
 * available here): the cash-in/cash-out endpoints. The server holds the banks it is connected to
 * (with the balances of their accounts), the bank accounts linked to each card, and the cash
 * transaction ids it hands out; money moves for real between the wallet and the bank account.
 */
package com.dortenor.stubs.server;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The payment server's endpoints for cash in, cash out and linked bank accounts. */
public final class BankEndpoints {

	/** Linked accounts the wallet cashes in from and out to (registered with the bank's one-time code). */
	public static final String OWN = "CIN";
	/** Beneficiary accounts saved at a cash-out. */
	public static final String BENEFICIARY = "COUT";

	private BankEndpoints() {
	}

	/** A bank the wallet is connected to, with the balances of the accounts it keeps. */
	public static final class Bank {
		public final String merchantId;
		public final String bic;
		public final String nameEn;
		public final String nameCh;
		public String shortName;
		/** The bank asks for the device id in the cash-in token. */
		public boolean absa;
		public final Map<String, BigDecimal> balances = new LinkedHashMap<String, BigDecimal>();

		Bank(String merchantId, String bic, String nameEn, String nameCh) {
			this.merchantId = merchantId;
			this.bic = bic;
			this.nameEn = nameEn;
			this.nameCh = nameCh;
			this.shortName = merchantId;
		}
	}

	/** A bank account linked to a card; an own account counts once its one-time code is confirmed. */
	public static final class LinkedAccount {
		public final String mappingId;
		public final Card card;
		public final Bank bank;
		public final String accountNum;
		public final String type;
		public String nickName;
		/** The device's public key (Base64 X.509) that signs the cash-in tokens, and its device. */
		public String deviceKey;
		public String deviceId;
		public boolean confirmed;

		LinkedAccount(String mappingId, Card card, Bank bank, String accountNum, String type) {
			this.mappingId = mappingId;
			this.card = card;
			this.bank = bank;
			this.accountNum = accountNum;
			this.type = type;
		}
	}

	/** The banks, the linked accounts and the cash transaction ids of one server. */
	public static final class Banking {
		public final List<Bank> banks = new ArrayList<Bank>();
		public final List<LinkedAccount> accounts = new ArrayList<LinkedAccount>();
		/** Cash transaction id to "IN" or "OUT" and the card it was given to; removed when used. */
		final Map<String, Object[]> transIds = new HashMap<String, Object[]>();
		private int next;

		public synchronized Bank addBank(String merchantId, String bic, String nameEn, String nameCh) {
			Bank bank = new Bank(merchantId, bic, nameEn, nameCh);
			banks.add(bank);
			return bank;
		}

		/** Links a confirmed account of the given type, as a finished registration leaves it. */
		public synchronized LinkedAccount link(Card card, Bank bank, String accountNum, String type) {
			LinkedAccount account = new LinkedAccount(String.format("MAP%06d", ++next), card, bank, accountNum, type);
			account.confirmed = true;
			accounts.add(account);
			return account;
		}

		/** The confirmed accounts of the card of the given type. */
		public synchronized List<LinkedAccount> linkedTo(Card card, String type) {
			List<LinkedAccount> linked = new ArrayList<LinkedAccount>();
			for (LinkedAccount account : accounts) {
				if (account.card == card && account.type.equals(type) && account.confirmed) {
					linked.add(account);
				}
			}
			return linked;
		}

		/** A bank named by its merchant id or its BIC. */
		Bank bank(String id) {
			for (Bank bank : banks) {
				if (bank.merchantId.equals(id) || bank.bic.equals(id)) {
					return bank;
				}
			}
			throw new PaymentServer.Refusal("0404", "Bank not found");
		}

		LinkedAccount account(String mappingId) {
			for (LinkedAccount account : accounts) {
				if (account.mappingId.equals(mappingId)) {
					return account;
				}
			}
			throw new PaymentServer.Refusal("0404", "Bank account not found");
		}

		String newTransId(String direction, Card card) {
			String id = String.format("CT%012d", ++next);
			transIds.put(id, new Object[] { direction, card });
			return id;
		}

		void useTransId(String id, String direction, Card card) {
			Object[] owner = transIds.get(id);
			if (owner == null || !owner[0].equals(direction) || owner[1] != card) {
				throw new PaymentServer.Refusal("0404", "Cash transaction not found");
			}
			transIds.remove(id);
		}
	}

	static void register(PaymentServer server) {
		server.route("POST /cashin/getMtBankList", PaymentServer.Format.V2, true, r -> bankList(server));
		server.route("POST /cashin/getBankAccReg", PaymentServer.Format.V2, true, r -> accountList(server, r));
		server.route("POST /cashin/regBankAcc", PaymentServer.Format.V2, true, r -> registerAccount(server, r));
		server.route("POST /cashin/authBankRegOtp", PaymentServer.Format.V2, true, r -> confirmAccount(server, r));
		server.route("POST /cashin/delBankAcc", PaymentServer.Format.V2, true, r -> deleteAccount(server, r));
		server.route("POST /cashin/getCashInId", PaymentServer.Format.V2, true, r -> transId(server, r, "IN"));
		server.route("POST /cashin/getCashOutId", PaymentServer.Format.V2, true, r -> transId(server, r, "OUT"));
		server.route("POST /cashin/requestCashIn", PaymentServer.Format.V2, true, r -> cashIn(server, r));
		server.route("POST /cashin/requestCashOut", PaymentServer.Format.V2, true, r -> cashOut(server, r));
	}

	static PaymentServer.Reply bankList(PaymentServer server) {
		List<Map<String, Object>> banks = new ArrayList<Map<String, Object>>();
		for (Bank bank : server.banking.banks) {
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("merchantId", bank.merchantId);
			item.put("bic", bank.bic);
			item.put("bankNameEn", bank.nameEn);
			item.put("bankNameCh", bank.nameCh);
			banks.add(item);
		}
		return new PaymentServer.Reply().put("banks", Collections.singletonMap("bank", banks));
	}

	/** The card's confirmed accounts of the type asked for; none is MA001 (no registration). */
	static PaymentServer.Reply accountList(PaymentServer server, PaymentServer.Request r) {
		Card card = server.cardOf(r.get("card"), "0404");
		List<LinkedAccount> linked = server.banking.linkedTo(card, r.need("type"));
		if (linked.isEmpty()) {
			throw new PaymentServer.Refusal("MA001", "No bank account registered");
		}
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (LinkedAccount account : linked) {
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("merchantId", account.bank.merchantId);
			item.put("mappingId", account.mappingId);
			item.put("accNickName", account.nickName);
			item.put("bankNameEn", account.bank.nameEn);
			item.put("bankAcctNum", account.accountNum);
			item.put("shortName", account.bank.shortName);
			item.put("absa", PaymentServer.yn(account.bank.absa));
			item.put("deviceId", account.deviceId);
			item.put("deviceIp", "");
			items.add(item);
		}
		return new PaymentServer.Reply().put("deviceKey", linked.get(0).deviceKey).put("bankAccounts", Collections.singletonMap("bankAccount", items));
	}

	/** The bank checks that it keeps the account, then sends its one-time code to the wallet's phone. */
	static PaymentServer.Reply registerAccount(PaymentServer server, PaymentServer.Request r) {
		Card card = server.cardOf(r.get("card"), "0404");
		Bank bank = server.banking.bank(r.need("merchantId"));
		String accountNum = r.need("accountNum");
		if (!bank.balances.containsKey(accountNum)) {
			throw new PaymentServer.Refusal("0404", "The bank has no account " + accountNum);
		}
		LinkedAccount account = server.banking.link(card, bank, accountNum, OWN);
		account.confirmed = false;
		account.nickName = r.get("accountNickName");
		account.deviceKey = r.need("deviceKey");
		account.deviceId = r.need("deviceId");
		server.issueOtp(card, "bank " + account.mappingId, card.account.msisdn, account.deviceId);
		return new PaymentServer.Reply().put("mappingId", account.mappingId);
	}

	static PaymentServer.Reply confirmAccount(PaymentServer server, PaymentServer.Request r) {
		Card card = server.cardOf(r.get("card"), "0404");
		LinkedAccount account = server.banking.account(r.need("mappingId"));
		if (account.card != card || account.bank != server.banking.bank(r.need("merchantId"))
				|| !account.accountNum.equals(r.get("accountNum"))) {
			throw new PaymentServer.Refusal("0404", "Bank account not found");
		}
		card.useOtp("bank " + account.mappingId, r.need("otp"), "3419", "3420");
		account.confirmed = true;
		return done(account.bank.nameEn + " account " + account.accountNum + " is linked to your wallet");
	}

	/** Level D removes the one account; level R resets the card's registrations (all its accounts). */
	static PaymentServer.Reply deleteAccount(PaymentServer server, PaymentServer.Request r) {
		LinkedAccount named = server.banking.account(r.need("mappingId"));
		String level = r.need("level");
		if ("D".equals(level)) {
			if (named.bank != server.banking.bank(r.need("merchantId")) || !named.accountNum.equals(r.get("accountNum"))) {
				throw new PaymentServer.Refusal("0404", "Bank account not found");
			}
			server.banking.accounts.remove(named);
		} else if ("R".equals(level)) {
			for (Iterator<LinkedAccount> i = server.banking.accounts.iterator(); i.hasNext();) {
				if (i.next().card == named.card) {
					i.remove();
				}
			}
		} else {
			throw new PaymentServer.Refusal("0400", "Unknown level " + level);
		}
		return done(named.bank.nameEn + " account " + named.accountNum + " is removed");
	}

	/** A cash transaction id for the card at the bank, with the card's own account there if any. */
	static PaymentServer.Reply transId(PaymentServer server, PaymentServer.Request r, String direction) {
		Card card = server.cardOf(r.get("card"), "0404");
		Bank bank = server.banking.bank(r.need("bic"));
		String accountNum = null;
		for (LinkedAccount account : server.banking.linkedTo(card, OWN)) {
			if (account.bank == bank && accountNum == null) {
				accountNum = account.accountNum;
			}
		}
		if ("IN".equals(direction) && accountNum == null) {
			throw new PaymentServer.Refusal("0404", "No account registered at " + bank.nameEn);
		}
		return new PaymentServer.Reply().put("cashTxnId", server.banking.newTransId(direction, card)).put("bankAcctNum", accountNum);
	}

	/** Moves money from the linked bank account to the wallet, on the token the device key signed. */
	static PaymentServer.Reply cashIn(PaymentServer server, PaymentServer.Request r) throws Exception {
		Card card = server.cardOf(r.get("card"), "0404");
		LinkedAccount account = linkedAccount(server, card, r, true);
		BigDecimal amount = amount(r);
		String transId = r.need("transId");
		Map<String, String> claims = verifiedClaims(r.need("cryotogram"), account.deviceKey);
		if (!amount.equals(PaymentServer.parseAmount(claims.get("amount"))) || !"MUR".equals(claims.get("currency"))
				|| !account.accountNum.equals(claims.get("debtorAccount"))
				|| !("0" + card.account.msisdn).equals(claims.get("creditorAccount")) || !transId.equals(claims.get("endToEndId"))
				|| (account.bank.absa && !account.deviceId.equals(claims.get("deviceId")))) {
			throw new PaymentServer.Refusal("4999", "The cash-in token does not match the request");
		}
		server.banking.useTransId(transId, "IN", card);
		BigDecimal funds = account.bank.balances.get(account.accountNum);
		if (funds.compareTo(amount) < 0) {
			throw new PaymentServer.Refusal("1999", "Insufficient funds in the bank account");
		}
		if (card.account.balance.add(amount).compareTo(card.account.maxLimit) > 0) {
			throw new PaymentServer.Refusal("1999", "The wallet balance limit would be exceeded");
		}
		account.bank.balances.put(account.accountNum, funds.subtract(amount));
		String from = account.bank.nameEn + " " + account.accountNum;
		card.account.record(amount, "C", "CASH_IN", "Cash in from " + from, transId);
		return done(card.account.currency + " " + amount + " cashed in from " + from);
	}

	/** Moves money from the wallet to a linked account, or to a beneficiary account (cashOutType 1). */
	static PaymentServer.Reply cashOut(PaymentServer server, PaymentServer.Request r) {
		Card card = server.cardOf(r.get("card"), "0404");
		if (!card.serial.equals(r.get("serial"))) {
			throw new PaymentServer.Refusal("4995", "Card serial number does not match");
		}
		BigDecimal amount = amount(r);
		Bank bank;
		String accountNum;
		if ("1".equals(r.need("cashOutType"))) {
			bank = server.banking.bank(r.need("merchantId"));
			accountNum = r.need("accountNum");
			if (!bank.balances.containsKey(accountNum)) {
				throw new PaymentServer.Refusal("0404", "The bank has no account " + accountNum);
			}
		} else {
			LinkedAccount account = linkedAccount(server, card, r, false);
			bank = account.bank;
			accountNum = account.accountNum;
		}
		String transId = r.need("transId");
		server.banking.useTransId(transId, "OUT", card);
		if (card.account.balance.compareTo(amount) < 0) {
			throw new PaymentServer.Refusal("1999", "Insufficient wallet balance");
		}
		bank.balances.put(accountNum, bank.balances.get(accountNum).add(amount));
		String to = bank.nameEn + " " + accountNum;
		String purpose = r.get("purpose");
		card.account.record(amount.negate(), "D", "CASH_OUT", "Cash out to " + to + (purpose == null ? "" : ": " + purpose), transId);
		if ("1".equals(r.get("cashOutType")) && "Y".equals(r.get("storeBankAcc"))
				&& !contains(server.banking.linkedTo(card, BENEFICIARY), bank, accountNum)) {
			server.banking.link(card, bank, accountNum, BENEFICIARY).nickName = r.get("acctNickName");
		}
		return done(card.account.currency + " " + amount + " cashed out to " + to);
	}

	/** The card's confirmed account that mappingId names at the bank merchantId names; own accounts only when asked. */
	static LinkedAccount linkedAccount(PaymentServer server, Card card, PaymentServer.Request r, boolean ownOnly) {
		LinkedAccount account = server.banking.account(r.need("mappingId"));
		if (account.card != card || !account.confirmed || (ownOnly && !OWN.equals(account.type))
				|| account.bank != server.banking.bank(r.need("merchantId"))) {
			throw new PaymentServer.Refusal("0404", "Bank account not found");
		}
		return account;
	}

	static boolean contains(List<LinkedAccount> accounts, Bank bank, String accountNum) {
		for (LinkedAccount account : accounts) {
			if (account.bank == bank && account.accountNum.equals(accountNum)) {
				return true;
			}
		}
		return false;
	}

	static BigDecimal amount(PaymentServer.Request r) {
		BigDecimal amount = PaymentServer.parseAmount(r.need("amount"));
		if (amount == null || amount.signum() <= 0) {
			throw new PaymentServer.Refusal("0400", "Invalid amount");
		}
		return amount;
	}

	/** A success answer whose message the result screens show. */
	static PaymentServer.Reply done(String message) {
		PaymentServer.Reply reply = new PaymentServer.Reply();
		reply.message = message;
		return reply;
	}

	/** The claims of an RS512 token whose signature the device key verifies. */
	static Map<String, String> verifiedClaims(String jwt, String deviceKey) throws Exception {
		String[] parts = jwt.split("\\.");
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(deviceKey)));
		Signature signature = Signature.getInstance("SHA512withRSA");
		signature.initVerify(key);
		signature.update((parts[0] + "." + (parts.length > 1 ? parts[1] : "")).getBytes(StandardCharsets.US_ASCII));
		if (parts.length != 3 || !new String(Base64.getUrlDecoder().decode(parts[0]), StandardCharsets.UTF_8).contains("\"RS512\"")
				|| !signature.verify(Base64.getUrlDecoder().decode(parts[2]))) {
			throw new PaymentServer.Refusal("4999", "The cash-in token signature does not match");
		}
		return PaymentServer.json(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
	}
}
