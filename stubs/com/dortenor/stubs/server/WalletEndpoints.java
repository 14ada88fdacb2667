/*
 * Part of the payment server stand-in (the wallet backend is not available here): the endpoints of
 * the home page and the card information page. Balances and history come from the account the
 * card belongs to; the e-commerce switch and a KYC photo change the account; card faces are
 * reported as the server holds them.
 */
package com.dortenor.stubs.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The payment server's endpoints for balance, card settings, KYC upgrade, card faces and history. */
final class WalletEndpoints {

	private WalletEndpoints() {
	}

	static void register(PaymentServer server) {
		server.route("POST /v2/card/balanceV2", PaymentServer.Format.V1, true, r -> balance(server, r));
		server.route("PUT /card/*/cardInfo/eCommSetting", PaymentServer.Format.V1, false, r -> eCommerce(server, r));
		server.route("POST /v2/card/updateKycImage", PaymentServer.Format.V2, true, r -> updateKycImage(server, r));
		server.route("POST /v2/cardFace/checkAvailable", PaymentServer.Format.V2, true, r -> availableCardFaces(server, r));
		server.route("GET /card/*/transactionHistory", PaymentServer.Format.V1, false, r -> history(server, r));
	}

	static PaymentServer.Reply balance(PaymentServer server, PaymentServer.Request r) {
		Account account = server.activeCard(r, r.get("card"), "1D").account;
		Map<String, Object> balance = new LinkedHashMap<String, Object>();
		balance.put("amount", money(account.balance));
		balance.put("currency", account.currency);
		balance.put("max_limit", money(account.maxLimit));
		balance.put("available_topup", money(account.maxLimit.subtract(account.balance).max(BigDecimal.ZERO)));
		return new PaymentServer.Reply().put("balances", Collections.singletonMap("account_balance", balance));
	}

	/** Online payment on (Y) or off (N); a master account that has turned it off (signal 3) keeps it off. */
	static PaymentServer.Reply eCommerce(PaymentServer server, PaymentServer.Request r) {
		Account account = server.activeCard(r, r.pathArgs.get(0), "1H").account;
		String flag = r.need("eCommFlag");
		if (!flag.matches("[YN]")) {
			throw new PaymentServer.Refusal("1997", "eCommFlag must be Y or N");
		}
		if ("3".equals(account.settings.get("ecommSignal"))) {
			throw new PaymentServer.Refusal("1999", "Online payment is turned off by the master account");
		}
		account.settings.put("ecommFlag", flag);
		if (!"2".equals(account.settings.get("ecommSignal"))) {
			account.settings.put("ecommSignal", "Y".equals(flag) ? "1" : "0");
		}
		return new PaymentServer.Reply();
	}

	/** Keeps the ID-document photo for review; the account's KYC submission is then pending (P). */
	static PaymentServer.Reply updateKycImage(PaymentServer server, PaymentServer.Request r) {
		Account account = server.cardOf(r.get("card"), "0404").account;
		byte[] image = r.files.get("idDocImage");
		if (image == null || image.length == 0) {
			throw new PaymentServer.Refusal("1997", "Missing idDocImage");
		}
		account.idDocImage = image;
		account.kycStatus = "P";
		return new PaymentServer.Reply();
	}

	/** Each asked-for card face the server holds, with whether its image is made and whether it may be chosen. */
	static PaymentServer.Reply availableCardFaces(PaymentServer server, PaymentServer.Request r) {
		server.cardOf(r.get("card"), "0404");
		List<Object> faces = new ArrayList<Object>();
		for (String id : r.need("cardFaceIdList").split("[\\[\\],;|\\s]+")) {
			PaymentServer.CardFace face = server.cardFaces.get(id);
			if (face != null) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("cardFaceId", face.id);
				item.put("imageReady", PaymentServer.yn(face.ready));
				item.put("selectable", PaymentServer.yn(face.selectable));
				faces.add(item);
			}
		}
		return new PaymentServer.Reply().put("cardFaceList", Collections.singletonMap("cardFace", faces));
	}

	/**
	 * The account's transactions from startTime to endTime (yyyyMMdd, both days whole), newest first
	 * unless order is ASC, rowPerPage at a time. pagingAction I gives the first page, N the page
	 * after lastKey, P the page before firstKey; a key is a row's reference number.
	 */
	static PaymentServer.Reply history(PaymentServer server, PaymentServer.Request r) {
		final Account account = server.activeCard(r, r.pathArgs.get(0), "1E").account;
		String start = r.text("startTime");
		String end = r.text("endTime");
		if (start == null || end == null) {
			throw new PaymentServer.Refusal("1997", "Missing date range");
		}
		long from;
		long to;
		int rows;
		try {
			SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
			day.setLenient(false);
			from = day.parse(start).getTime();
			to = day.parse(end).getTime() + 24 * 60 * 60 * 1000L;
			rows = Integer.parseInt(r.need("rowPerPage"));
		} catch (ParseException | NumberFormatException e) {
			throw new PaymentServer.Refusal("0400", "Bad date range or page size");
		}
		if (from >= to || rows <= 0) {
			throw new PaymentServer.Refusal("0400", "Start date after end date");
		}
		List<Account.Transaction> found = new ArrayList<Account.Transaction>();
		for (Account.Transaction t : account.transactions) {
			if (t.time >= from && t.time < to) {
				found.add(t);
			}
		}
		final boolean ascending = "ASC".equals(r.get("order"));
		Collections.sort(found, new Comparator<Account.Transaction>() {
			@Override
			public int compare(Account.Transaction a, Account.Transaction b) {
				return ascending ? Long.compare(a.time, b.time) : Long.compare(b.time, a.time);
			}
		});
		String action = r.get("pagingAction");
		int first = 0;
		int last = Math.min(found.size(), rows);
		if ("N".equals(action) || "P".equals(action)) {
			String key = r.text("N".equals(action) ? "lastKey" : "firstKey");
			int at = -1;
			for (int i = 0; i < found.size(); i++) {
				if (reference(account, found.get(i)).equals(key)) {
					at = i;
				}
			}
			if (at < 0) {
				throw new PaymentServer.Refusal("0400", "Unknown paging key");
			}
			first = "N".equals(action) ? at + 1 : Math.max(0, at - rows);
			last = "N".equals(action) ? Math.min(found.size(), first + rows) : at;
		}
		SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMddHHmmss");
		List<Object> page = new ArrayList<Object>();
		for (Account.Transaction t : found.subList(first, last)) {
			String amount = money(t.amount);
			String currency = t.currency != null ? t.currency : account.currency;
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("trans_date", stamp.format(new Date(t.time)));
			row.put("post_date", stamp.format(new Date(t.time)));
			row.put("foreign_amount", amount);
			row.put("foreign_currency", currency);
			row.put("local_amount", amount);
			row.put("local_currency", currency);
			row.put("description", t.description);
			row.put("trans_type", t.type);
			row.put("dc_indi", t.dcIndi);
			row.put("topup_type", "");
			row.put("reference_number", reference(account, t));
			page.add(row);
		}
		return new PaymentServer.Reply().put("have_next", PaymentServer.yn(last < found.size()))
				.put("have_prev", PaymentServer.yn(first > 0))
				.put("txn_file", account.accountId + "_" + start + "_" + end)
				.put("first_key", first < last ? reference(account, found.get(first)) : "")
				.put("last_key", first < last ? reference(account, found.get(last - 1)) : "")
				.put("history", Collections.singletonMap("transaction", page));
	}

	/** A row's reference number, or its place in the account's list when it has none. */
	static String reference(Account account, Account.Transaction t) {
		return t.reference != null ? t.reference : "T" + account.transactions.indexOf(t);
	}

	static String money(BigDecimal amount) {
		return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
