/*
 * Part of the payment server stand-in (the wallet backend is not available here): the endpoints of
 * person-to-person transfers and split bills. Money moves for real between the server's accounts,
 * and each move is a transaction on both accounts.
 */
package com.dortenor.stubs.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The payment server's endpoints for transfers and split bills. */
public final class TransferEndpoints {

	/** A reminder can be sent again once this time has passed since the last one. */
	static final long REMINDER_INTERVAL_MILLIS = 24 * 60 * 60 * 1000L;

	private TransferEndpoints() {
	}

	/** One person's share of a split bill; status U (unpaid), P (paid) or D (declined). */
	public static final class Debtor {
		public final String msisdn;
		public final BigDecimal amount;
		public String status = "U";
		/** Reminders pushed to this debtor. */
		public int reminders;

		Debtor(String msisdn, BigDecimal amount) {
			this.msisdn = msisdn;
			this.amount = amount;
		}
	}

	/** A bill its owner split with the people who owe a share of it. */
	public static final class SplitBill {
		public final String id;
		public final Account owner;
		public final String eventName;
		public final String eventTimestamp;
		public final long createTime = System.currentTimeMillis();
		public final BigDecimal totalAmount;
		public final BigDecimal ownerAmount;
		public final List<Debtor> debtors = new ArrayList<Debtor>();
		/** When the owner last sent a reminder; null if never. */
		public Long lastReminder;
		public boolean deleted;

		SplitBill(String id, Account owner, String eventName, String eventTimestamp, BigDecimal totalAmount, BigDecimal ownerAmount) {
			this.id = id;
			this.owner = owner;
			this.eventName = eventName;
			this.eventTimestamp = eventTimestamp;
			this.totalAmount = totalAmount;
			this.ownerAmount = ownerAmount;
		}

		/** Adds the share of the person with this mobile number. */
		public Debtor owe(String msisdn, String amount) {
			Debtor debtor = new Debtor(normalize(msisdn), new BigDecimal(amount).setScale(2));
			debtors.add(debtor);
			return debtor;
		}

		/** The share of the person with this mobile number; null if none. */
		public Debtor debtor(String msisdn) {
			for (Debtor debtor : debtors) {
				if (debtor.msisdn.equals(normalize(msisdn))) {
					return debtor;
				}
			}
			return null;
		}

		/** Settled once nobody still owes a share. */
		public boolean settled() {
			for (Debtor debtor : debtors) {
				if ("U".equals(debtor.status)) {
					return false;
				}
			}
			return true;
		}

		boolean canSendReminder() {
			return !settled() && (lastReminder == null || System.currentTimeMillis() - lastReminder >= REMINDER_INTERVAL_MILLIS);
		}
	}

	/** The split bills of one server, oldest first. */
	public static final class SplitBills {
		public final List<SplitBill> bills = new ArrayList<SplitBill>();
		private long next;

		/** A new bill of the owner, dated now; the shares are added with SplitBill.owe. */
		public synchronized SplitBill open(Account owner, String eventName, String totalAmount, String ownerAmount) {
			return open(owner, eventName, String.valueOf(System.currentTimeMillis()), new BigDecimal(totalAmount).setScale(2),
					new BigDecimal(ownerAmount).setScale(2));
		}

		synchronized SplitBill open(Account owner, String eventName, String eventTimestamp, BigDecimal totalAmount, BigDecimal ownerAmount) {
			SplitBill bill = new SplitBill(String.valueOf(100000 + ++next), owner, eventName, eventTimestamp, totalAmount, ownerAmount);
			bills.add(bill);
			return bill;
		}

		SplitBill get(String id) {
			for (SplitBill bill : bills) {
				if (bill.id.equals(id) && !bill.deleted) {
					return bill;
				}
			}
			throw new PaymentServer.Refusal("0404", "Split bill not found");
		}
	}

	static void register(PaymentServer server) {
		server.route("POST /v2/card/transferMoneyV2", PaymentServer.Format.V1, false, r -> transferMoney(server, r));
		server.route("POST /v2/splitBill/submit", PaymentServer.Format.V2, true, r -> submit(server, r));
		server.route("POST /v2/splitBill/list", PaymentServer.Format.V2, true, r -> list(server, r));
		server.route("POST /v2/splitBill/details", PaymentServer.Format.V2, true, r -> details(server, r));
		server.route("POST /v2/splitBill/sendReminder", PaymentServer.Format.V2, true, r -> sendReminder(server, r));
		server.route("POST /v2/splitBill/delete", PaymentServer.Format.V2, true, r -> delete(server, r));
		server.route("POST /v2/splitBill/pay", PaymentServer.Format.V2, true, r -> pay(server, r));
		server.route("POST /v2/splitBill/decline", PaymentServer.Format.V2, true, r -> decline(server, r));
	}

	/**
	 * Moves money to the receiver named by IMSI (the id a phone beams), mobile number or account
	 * id. The app posts one receiver field but signs the mobile number whenever it knows one, so
	 * a receiver found by IMSI is checked against the mobile number the server holds for it.
	 */
	static PaymentServer.Reply transferMoney(PaymentServer server, PaymentServer.Request r) {
		String imsi = r.get("rcvImsi");
		Account receiver = null;
		if (imsi != null) {
			Card card = server.cardById(imsi);
			if (card == null) {
				throw new PaymentServer.Refusal("1G20", "Receiver not found");
			}
			receiver = card.account;
		}
		PaymentServer.Request signed = r.copy();
		signed.params.remove("rcvImsi");
		if (receiver != null && receiver.msisdn != null) {
			signed.params.put("rcvMsisdn", Collections.singletonList(receiver.msisdn));
		}
		server.checkSignature(signed);
		Card sender = server.cardOf(r.get("card"), "1G18");
		if (!sender.active()) {
			throw new PaymentServer.Refusal("1G05", "No active card");
		}
		if (!"p2p".equals(r.need("mode"))) {
			throw new PaymentServer.Refusal("0400", "Unknown mode");
		}
		if (receiver == null && r.get("rcvMsisdn") != null) {
			receiver = accountOf(server, r.get("rcvMsisdn"));
			if (receiver == null) {
				throw new PaymentServer.Refusal("1G23", "Receiver not found");
			}
		} else if (receiver == null) {
			receiver = server.accounts.get(r.need("rcvAccountId"));
			if (receiver == null) {
				throw new PaymentServer.Refusal("0404", "Receiver account not found");
			}
		}
		move(server, sender.account, receiver, amount(r.need("amount")), "P2P");
		return new PaymentServer.Reply().put("sender_after_balance", sender.account.balance.toPlainString());
	}

	/** The debtors field is a JSON array of {"msisdn": M, "amount": A}. */
	static PaymentServer.Reply submit(PaymentServer server, PaymentServer.Request r) {
		Account owner = userOf(server, r, "ownerMsisdn");
		String eventTimestamp = r.need("eventTimestamp");
		if (!eventTimestamp.matches("\\d{1,18}")) {
			throw new PaymentServer.Refusal("1997", "Invalid event date");
		}
		SplitBill bill = server.splitBills.open(owner, r.need("eventName"), eventTimestamp, amount(r.need("totalAmount")),
				amountOrZero(r.need("ownerAmount")));
		Matcher m = Pattern.compile("\\{\\s*\"msisdn\"\\s*:\\s*\"([^\"]*)\"\\s*,\\s*\"amount\"\\s*:\\s*\"([^\"]*)\"\\s*\\}").matcher(r.need("debtors"));
		while (m.find()) {
			bill.owe(m.group(1), amount(m.group(2)).toPlainString());
		}
		if (bill.debtors.isEmpty()) {
			server.splitBills.bills.remove(bill);
			throw new PaymentServer.Refusal("1997", "No debtor");
		}
		return new PaymentServer.Reply().put("splitBillId", bill.id);
	}

	/** The user's bills, as owner and as debtor, newest first, a page after lastKey. */
	static PaymentServer.Reply list(PaymentServer server, PaymentServer.Request r) {
		Account user = userOf(server, r, "msisdn");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (int i = server.splitBills.bills.size() - 1; i >= 0; i--) {
			SplitBill bill = server.splitBills.bills.get(i);
			Debtor debtor = bill.debtor(user.msisdn);
			if (bill.deleted || (bill.owner != user && debtor == null)) {
				continue;
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("splitBillId", bill.id);
			row.put("isOwner", PaymentServer.yn(bill.owner == user));
			row.put("isSettled", PaymentServer.yn(bill.settled()));
			row.put("displayOwnerMsisdn", bill.owner.msisdn);
			row.put("paymentStatus", bill.owner == user ? "" : debtor.status);
			row.put("eventName", bill.eventName);
			row.put("eventTimestamp", bill.eventTimestamp);
			row.put("createTimestamp", String.valueOf(bill.createTime));
			row.put("amount", (bill.owner == user ? bill.totalAmount : debtor.amount).toPlainString());
			row.put("lastReminder", bill.lastReminder == null ? "" : String.valueOf(bill.lastReminder));
			row.put("canSendReminder", PaymentServer.yn(bill.owner == user && bill.canSendReminder()));
			rows.add(row);
		}
		int from = 0;
		String lastKey = r.get("lastKey");
		for (int i = 0; lastKey != null && i < rows.size(); i++) {
			if (lastKey.equals(rows.get(i).get("splitBillId"))) {
				from = i + 1;
			}
		}
		int to = Math.min(rows.size(), from + Integer.parseInt(r.need("rowPerPage")));
		List<Map<String, Object>> page = rows.subList(from, to);
		return new PaymentServer.Reply().put("haveNextPage", PaymentServer.yn(to < rows.size()))
				.put("lastKey", page.isEmpty() ? lastKey : page.get(page.size() - 1).get("splitBillId"))
				.put("splitBillList", Collections.singletonMap("splitBill", page));
	}

	static PaymentServer.Reply details(PaymentServer server, PaymentServer.Request r) {
		SplitBill bill = ownBill(server, r, "0465");
		List<Map<String, Object>> debtors = new ArrayList<Map<String, Object>>();
		for (Debtor debtor : bill.debtors) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("displayMsisdn", debtor.msisdn);
			row.put("amount", debtor.amount.toPlainString());
			row.put("paymentStatus", "U".equals(debtor.status) && accountOf(server, debtor.msisdn) == null ? "X" : debtor.status);
			debtors.add(row);
		}
		return new PaymentServer.Reply().put("totalAmount", bill.totalAmount.toPlainString()).put("eventName", bill.eventName)
				.put("eventTimestamp", bill.eventTimestamp).put("createTimestamp", String.valueOf(bill.createTime))
				.put("lastReminder", bill.lastReminder == null ? "" : String.valueOf(bill.lastReminder))
				.put("ownerAmount", bill.ownerAmount.toPlainString()).put("canSendReminder", PaymentServer.yn(bill.canSendReminder()))
				.put("isSettled", PaymentServer.yn(bill.settled())).put("debtorList", Collections.singletonMap("debtor", debtors));
	}

	/** Pushes a reminder to each debtor who still owes a share and has a wallet. */
	static PaymentServer.Reply sendReminder(PaymentServer server, PaymentServer.Request r) {
		SplitBill bill = ownBill(server, r, "0465");
		if (!bill.canSendReminder()) {
			throw new PaymentServer.Refusal("0400", "A reminder was sent recently or the bill is settled");
		}
		bill.lastReminder = System.currentTimeMillis();
		for (Debtor debtor : bill.debtors) {
			if ("U".equals(debtor.status) && accountOf(server, debtor.msisdn) != null) {
				debtor.reminders++;
			}
		}
		return new PaymentServer.Reply();
	}

	static PaymentServer.Reply delete(PaymentServer server, PaymentServer.Request r) {
		for (SplitBill bill : server.splitBills.bills) {
			if (bill.id.equals(r.get("splitBillId")) && bill.deleted) {
				throw new PaymentServer.Refusal("0472", "The split bill was deleted already");
			}
		}
		ownBill(server, r, "0466").deleted = true;
		return new PaymentServer.Reply();
	}

	/** Pays the user's share to the bill's owner. */
	static PaymentServer.Reply pay(PaymentServer server, PaymentServer.Request r) {
		Card payer = server.cardOf(r.get("card"), "1G18");
		if (!payer.active()) {
			throw new PaymentServer.Refusal("1G05", "No active card");
		}
		if (r.get("senderMsisdn") != null && !normalize(r.get("senderMsisdn")).equals(payer.account.msisdn)) {
			throw new PaymentServer.Refusal("1G18", "Sender not found");
		}
		SplitBill bill = server.splitBills.get(r.need("splitBillId"));
		Debtor debtor = bill.debtor(payer.account.msisdn);
		if (debtor == null || !"U".equals(debtor.status)) {
			throw new PaymentServer.Refusal("1997", "No share of this bill to pay");
		}
		if (!bill.owner.msisdn.equals(normalize(r.need("rcvMsisdn")))) {
			throw new PaymentServer.Refusal("1G23", "Receiver not found");
		}
		if (amount(r.need("amount")).compareTo(debtor.amount) != 0) {
			throw new PaymentServer.Refusal("1997", "The amount is not the share owed");
		}
		move(server, payer.account, bill.owner, debtor.amount, "SPLIT_BILL");
		debtor.status = "P";
		return new PaymentServer.Reply();
	}

	static PaymentServer.Reply decline(PaymentServer server, PaymentServer.Request r) {
		Account user = userOf(server, r, "msisdn");
		Debtor debtor = server.splitBills.get(r.need("splitBillId")).debtor(user.msisdn);
		if (debtor == null) {
			throw new PaymentServer.Refusal("0404", "No share of this bill");
		}
		if (!"U".equals(debtor.status)) {
			throw new PaymentServer.Refusal("0465", "The payment status has changed already");
		}
		debtor.status = "D";
		return new PaymentServer.Reply();
	}

	// ---------------------------------------------------------------- helpers

	/**
	 * Moves the amount between two accounts with an active card each, and records it on both.
	 */
	static void move(PaymentServer server, Account from, Account to, BigDecimal amount, String type) {
		if (from == to) {
			throw new PaymentServer.Refusal("1G33", "The receiver is the sender");
		}
		boolean active = false;
		for (Card card : server.cards.values()) {
			active |= card.account == to && card.active();
		}
		if (!active) {
			throw new PaymentServer.Refusal("1G21", "The receiver's card is not active");
		}
		if (!"Y".equals(to.settings.get("p2pReceiver"))) {
			throw new PaymentServer.Refusal("1G22", "The receiver does not accept transfers");
		}
		if (from.balance.compareTo(amount) < 0) {
			throw new PaymentServer.Refusal("1999", "Insufficient balance");
		}
		if (to.balance.add(amount).compareTo(to.maxLimit) > 0) {
			throw new PaymentServer.Refusal("1999", "The receiver's balance limit would be exceeded");
		}
		String reference = String.format("P%011d", server.random.nextInt(Integer.MAX_VALUE));
		from.record(amount.negate(), "D", type, "To " + to.msisdn, reference);
		to.record(amount, "C", type, "From " + from.msisdn, reference);
	}

	/** The card's account, whose mobile number the named field must give. */
	static Account userOf(PaymentServer server, PaymentServer.Request r, String msisdnField) {
		Account user = server.cardOf(r.get("card"), "0404").account;
		if (user.msisdn == null || !user.msisdn.equals(normalize(r.need(msisdnField)))) {
			throw new PaymentServer.Refusal("0400", "The mobile number is not the card's");
		}
		return user;
	}

	/** The bill named in the request, which the user must own. */
	static SplitBill ownBill(PaymentServer server, PaymentServer.Request r, String notOwnerCode) {
		Account user = userOf(server, r, "msisdn");
		SplitBill bill = server.splitBills.get(r.need("splitBillId"));
		if (bill.owner != user) {
			throw new PaymentServer.Refusal(notOwnerCode, "The user is not the owner of the split bill");
		}
		return bill;
	}

	static Account accountOf(PaymentServer server, String msisdn) {
		for (Account account : server.accounts.values()) {
			if (account.msisdn != null && account.msisdn.equals(normalize(msisdn))) {
				return account;
			}
		}
		return null;
	}

	/** A number as the phone book holds it, with the country code: 8 local digits get 230. */
	static String normalize(String msisdn) {
		String digits = msisdn.replaceAll("[\\s+-]", "");
		return digits.length() == 8 ? "230" + digits : digits;
	}

	static BigDecimal amount(String text) {
		BigDecimal amount = amountOrZero(text);
		if (amount.signum() <= 0) {
			throw new PaymentServer.Refusal("1997", "Invalid amount");
		}
		return amount;
	}

	static BigDecimal amountOrZero(String text) {
		BigDecimal amount = PaymentServer.parseAmount(text);
		if (amount == null) {
			throw new PaymentServer.Refusal("1997", "Invalid amount");
		}
		return amount;
	}
}
