/*
 * Part of the payment server stand-in (the wallet backend is not available here): the merchant side
 * and its endpoints. Merchants hold their takings, a printed static QR code and their orders
 * (payment infos); users register bills of billers and pay them as orders; the mobile operator sells
 * airtime and data packages; online-payment partners take orders from their apps. Every payment
 * checks the payer's PIN and moves the money from the payer's account to the merchant.
 */
package com.dortenor.stubs.server;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The payment server's endpoints for merchant, bill, airtime and data payments. */
public final class MerchantEndpoints {

	static final String WAIT_TO_PAY = "WAIT_TO_PAY";
	static final String TRADE_FINISHED = "TRADE_FINISHED";
	private static final String ALPHANUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	private MerchantEndpoints() {
	}

	/** A shop, biller or service paid through the wallet; what it is paid gathers in balance. */
	public static final class Merchant {
		public final String appId;
		public final String nameEn;
		public final String nameZh;
		public BigDecimal balance = new BigDecimal("0.00");
		public final List<Order> orders = new ArrayList<Order>();
		/** Set on an online-payment partner: its id and the access token its app is given. */
		public String partnerId;
		public String accessToken;
		private final Merchants merchants;

		Merchant(Merchants merchants, String appId, String nameEn, String nameZh) {
			this.merchants = merchants;
			this.appId = appId;
			this.nameEn = nameEn;
			this.nameZh = nameZh;
		}

		/** An order for a single payment, as the merchant's till opens it. */
		public Order order(String totalPrice, String merTradeNo) {
			return merchants.open(this, new BigDecimal(totalPrice).setScale(2), merTradeNo, "", null);
		}

		/** The text of the QR code the till shows for the order: the payment link, Base64-encoded. */
		public String qr(Order order) {
			return base64(link("appId", appId, "merTradeNo", order.merTradeNo, "payInitiator", "WALLET",
					"paymentInfoId", order.paymentInfoId));
		}

		/** The text of the merchant's printed QR code, for which the customer types the amount. */
		public String staticQr() {
			return base64(link("appId", appId, "payInitiator", "INPUTAMT"));
		}

		/** The extras the merchant's app puts in its payment intent for the order. */
		public Map<String, String> appRequest(Order order, String sdkVer) {
			Map<String, String> extras = pairs("appId", appId, "merTradeNo", order.merTradeNo, "payInitiator", "APP",
					"paymentInfoId", order.paymentInfoId, "sdkVer", sdkVer);
			extras.put("sign", p2mSign(join(extras)));
			return extras;
		}

		/** Makes this merchant an online-payment partner; its app is given a new access token. */
		public Merchant partner(String partnerId) {
			this.partnerId = partnerId;
			this.accessToken = merchants.randomText(32);
			return this;
		}

		/** The extras a partner's app sends for an online order, signed as its server signs them. */
		public Map<String, String> onlineOrder(String merTradeNo, String totalPrice, String subject, String body) {
			Map<String, String> extras = pairs("partnerId", partnerId, "notifyUrl", "https://partner.example/notify",
					"returnUrl", "https://partner.example/return", "appId", appId, "accessToken", accessToken,
					"merTradeNo", merTradeNo, "totalPrice", totalPrice, "currency", "MUR", "subject", subject, "body", body,
					"lang", "en");
			extras.put("sign", partnerSign(extras));
			return extras;
		}

		/** Charges the payment QR code a customer shows (the customer's PIN stands behind it). */
		public Order charge(String qrContent, String totalPrice) {
			synchronized (merchants) {
				Card card = merchants.paymentCodes.remove(qrContent);
				if (card == null) {
					throw new IllegalArgumentException("Unknown or used payment code");
				}
				Order order = merchants.open(this, new BigDecimal(totalPrice).setScale(2), merchants.tradeNo("C"), "", card.account);
				pay(order, card);
				return order;
			}
		}
	}

	/** A payment info: what the payer is asked to pay. */
	public static final class Order {
		public final Merchant merchant;
		public final String paymentInfoId;
		public final String merTradeNo;
		public final BigDecimal totalPrice;
		public final String currency = "MUR";
		public final String remark;
		/** WAIT_TO_PAY, then TRADE_FINISHED. */
		public String tradeStatus = WAIT_TO_PAY;
		public String tradeNo;
		/** The bill's QR code, for a bill paid through this order. */
		public String qrCode;
		/** For an order the wallet opened for its user (static QR, bill, top-up): the only account that may pay. */
		final Account orderedBy;
		/** The merchant SDK version the order was looked up with. */
		String sdkVer;

		Order(Merchant merchant, String paymentInfoId, String merTradeNo, BigDecimal totalPrice, String remark, Account orderedBy) {
			this.merchant = merchant;
			this.paymentInfoId = paymentInfoId;
			this.merTradeNo = merTradeNo;
			this.totalPrice = totalPrice;
			this.remark = remark;
			this.orderedBy = orderedBy;
		}
	}

	/** A bill a user registered, to pay a biller for one of its accounts. */
	public static final class Bill {
		public final String billId;
		public final Account account;
		public final String appId;
		public final String billType;
		public final String billAccountNo;
		public final String description;

		Bill(String billId, Account account, String appId, String billType, String billAccountNo, String description) {
			this.billId = billId;
			this.account = account;
			this.appId = appId;
			this.billType = billType;
			this.billAccountNo = billAccountNo;
			this.description = description;
		}
	}

	/** The merchant side of one server. */
	public static final class Merchants {
		private final Map<String, Merchant> byAppId = new LinkedHashMap<String, Merchant>();
		private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
		public final List<Bill> bills = new ArrayList<Bill>();
		/** The payment QR code each card shows now, by its content. */
		final Map<String, Card> paymentCodes = new LinkedHashMap<String, Card>();
		/** The mobile operator: each airtime or data package bought is one of its orders. */
		public final Merchant operator;
		private final java.security.SecureRandom random = new java.security.SecureRandom();
		private long next;

		Merchants() {
			operator = add("9000000001", "Mobile operator", "Mobile operator");
		}

		public synchronized Merchant add(String appId, String nameEn, String nameZh) {
			Merchant merchant = new Merchant(this, appId, nameEn, nameZh);
			byAppId.put(appId, merchant);
			return merchant;
		}

		/** The payment QR code the card's phone shows now; null if none. */
		public synchronized String paymentCode(Card card) {
			for (Map.Entry<String, Card> code : paymentCodes.entrySet()) {
				if (code.getValue() == card) {
					return code.getKey();
				}
			}
			return null;
		}

		synchronized Merchant merchant(String appId, String code) {
			Merchant merchant = byAppId.get(appId);
			if (merchant == null) {
				throw new PaymentServer.Refusal(code, "Merchant not found");
			}
			return merchant;
		}

		synchronized Order open(Merchant merchant, BigDecimal totalPrice, String merTradeNo, String remark, Account orderedBy) {
			Order order = new Order(merchant, randomText(86), merTradeNo, totalPrice, remark, orderedBy);
			orders.put(order.paymentInfoId, order);
			merchant.orders.add(order);
			return order;
		}

		synchronized Order order(String paymentInfoId) {
			Order order = orders.get(paymentInfoId);
			if (order == null) {
				throw new PaymentServer.Refusal("0404", "Payment not found");
			}
			return order;
		}

		synchronized String tradeNo(String prefix) {
			return String.format("%s%011d", prefix, ++next);
		}

		synchronized String randomText(int length) {
			StringBuilder text = new StringBuilder();
			for (int i = 0; i < length; i++) {
				text.append(ALPHANUMERIC.charAt(random.nextInt(ALPHANUMERIC.length())));
			}
			return text.toString();
		}
	}

	static void register(PaymentServer server) {
		server.route("POST /v2/card/payment/info", PaymentServer.Format.V2, true, r -> paymentInfo(server, r));
		server.route("POST /v2/card/payment", PaymentServer.Format.V2, false, r -> doPayment(server, r));
		server.route("POST /v2/qrPayment/staticQr/getPaymentInfo", PaymentServer.Format.V2, true, r -> staticQrInfo(server, r));
		server.route("POST /v2/qrPayment/staticQr/makeOrder", PaymentServer.Format.V2, true, r -> makeOrder(server, r));
		server.route("POST /v2/qrPayment/dynamicQr/getQrContent", PaymentServer.Format.V2, true, r -> qrContent(server, r));
		server.route("POST /v2/bill/create", PaymentServer.Format.V2, true, r -> createBill(server, r));
		server.route("POST /v2/bill/getList", PaymentServer.Format.V2, true, r -> billList(server, r));
		server.route("POST /v2/bill/pay", PaymentServer.Format.V2, true, r -> payBill(server, r));
		server.route("POST /v2/card/airtimePayment", PaymentServer.Format.V2, false, r -> topUp(server, r, false));
		server.route("POST /v2/card/datapackPayment", PaymentServer.Format.V2, false, r -> topUp(server, r, true));
		server.route("GET /card/*/autoLoginToken", PaymentServer.Format.V1, false, r -> autoLoginToken(server, r));
		server.route("POST /payment", PaymentServer.Format.V1, false, r -> onlinePayment(server, r));
	}

	// ---------------------------------------------------------------- merchant QR and app payments

	static PaymentServer.Reply paymentInfo(PaymentServer server, PaymentServer.Request r) {
		server.cardOf(r.get("card"), "0404");
		Order order = server.merchants.order(r.need("paymentInfoId"));
		if (!WAIT_TO_PAY.equals(order.tradeStatus)) {
			throw new PaymentServer.Refusal("0404", "The payment is already made");
		}
		if (r.get("sdkVer") != null) {
			order.sdkVer = r.get("sdkVer");
		}
		return new PaymentServer.Reply().put("appNameEn", order.merchant.nameEn).put("appNameZh", order.merchant.nameZh)
				.put("currency", order.currency).put("totalPrice", order.totalPrice.toPlainString())
				.put("merTradeNo", order.merTradeNo).put("remark", order.remark).put("paymentType", "S");
	}

	/**
	 * Pays an order (DoPayment, and BillPaymentDoPayment with the bill's qrCode). The app signs
	 * sdkVer whenever it has one but posts it only for payInitiator APP, so a web order is checked
	 * with the sdkVer it was looked up with.
	 */
	static PaymentServer.Reply doPayment(PaymentServer server, PaymentServer.Request r) {
		Order order = server.merchants.orders.get(r.get("paymentInfoId"));
		PaymentServer.Request signed = r.copy();
		if (r.get("sdkVer") == null && order != null && order.sdkVer != null) {
			signed.params.put("sdkVer", Collections.singletonList(order.sdkVer));
		}
		server.checkSignature(signed);
		Card card = server.cardOf(r.get("card"), "1R01");
		order = server.merchants.order(r.need("paymentInfoId"));
		r.need("payInitiator");
		String payInfo = join(pairs("currency", order.currency, "merTradeNo", order.merTradeNo, "remark", order.remark,
				"totalPrice", order.totalPrice.toPlainString()));
		if (!server.keys.hmacHex(payInfo.getBytes(StandardCharsets.UTF_8)).equalsIgnoreCase(r.need("payInfoSign"))) {
			throw new PaymentServer.Refusal("0400", "The payment details do not match");
		}
		card.checkPin(server.typedPin(r.get("pin")), "1R41", "1R40");
		order.qrCode = r.get("qrCode");
		pay(order, card);
		return tradeReply(order);
	}

	static PaymentServer.Reply staticQrInfo(PaymentServer server, PaymentServer.Request r) {
		server.cardOf(r.get("card"), "0404");
		Merchant merchant = server.merchants.merchant(r.need("appId"), "0404");
		String qrText = r.need("qrText");
		if (!qrText.equals("appId=" + merchant.appId + "&payInitiator=INPUTAMT") || !p2mSign(qrText).equals(r.get("qrSign"))) {
			throw new PaymentServer.Refusal("5J01", "The QR code is not the merchant's");
		}
		return new PaymentServer.Reply().put("appNameEn", merchant.nameEn).put("appNameZh", merchant.nameZh);
	}

	static PaymentServer.Reply makeOrder(PaymentServer server, PaymentServer.Request r) {
		Card card = server.cardOf(r.get("card"), "0404");
		Merchant merchant = server.merchants.merchant(r.need("appId"), "0404");
		mur(r.need("currency"), "0400");
		BigDecimal amount = amount(r.need("totalPrice"), "0400");
		Order order = server.merchants.open(merchant, amount, server.merchants.tradeNo("Q"), "", card.account);
		return new PaymentServer.Reply().put("paymentInfoId", order.paymentInfoId);
	}

	/** A new payment QR code for the card, replacing the one it showed before. */
	static PaymentServer.Reply qrContent(PaymentServer server, PaymentServer.Request r) {
		Card card = server.cardOf(r.get("card"), "1E01");
		r.need("pinToken");
		Merchants merchants = server.merchants;
		synchronized (merchants) {
			merchants.paymentCodes.values().remove(card);
			String code = "TNG" + merchants.randomText(29);
			merchants.paymentCodes.put(code, card);
			return new PaymentServer.Reply().put("qrContent", code);
		}
	}

	// ---------------------------------------------------------------- bills

	static PaymentServer.Reply createBill(PaymentServer server, PaymentServer.Request r) {
		Account account = ownAccount(server, r, "8400");
		String appId = r.need("appId");
		server.merchants.merchant(appId, "8400");
		String billAccountNo = r.need("billAccountNo");
		Merchants merchants = server.merchants;
		synchronized (merchants) {
			for (Bill bill : merchants.bills) {
				if (bill.account == account && bill.appId.equals(appId) && bill.billAccountNo.equals(billAccountNo)) {
					throw new PaymentServer.Refusal("8B01", "The bill exists");
				}
			}
			merchants.bills.add(new Bill(merchants.tradeNo("B"), account, appId, r.need("billType"), billAccountNo, r.get("description")));
		}
		return new PaymentServer.Reply();
	}

	static PaymentServer.Reply billList(PaymentServer server, PaymentServer.Request r) {
		Account account = ownAccount(server, r, "0404");
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		synchronized (server.merchants) {
			for (Bill bill : server.merchants.bills) {
				if (bill.account == account) {
					Map<String, String> item = pairs("billId", bill.billId, "appId", bill.appId, "billType", bill.billType,
							"billAccountNo", bill.billAccountNo);
					// every item carries every child, or the app drops the list
					item.put("description", bill.description == null ? "" : bill.description);
					list.add(item);
				}
			}
		}
		return new PaymentServer.Reply().put("billList", Collections.singletonMap("bill", list));
	}

	/** Opens an order for the bill's biller; the app then pays it through /v2/card/payment. */
	static PaymentServer.Reply payBill(PaymentServer server, PaymentServer.Request r) {
		Account account = ownAccount(server, r, "8400");
		Bill bill = null;
		synchronized (server.merchants) {
			for (Bill b : server.merchants.bills) {
				bill = b.billId.equals(r.need("billId")) ? b : bill;
			}
		}
		if (bill == null) {
			throw new PaymentServer.Refusal("8E01", "The bill does not exist");
		}
		if (bill.account != account) {
			throw new PaymentServer.Refusal("8E02", "The bill is not the requester's");
		}
		Merchant biller = server.merchants.merchant(bill.appId, "5997");
		mur(r.need("currency"), "8400");
		Order order = server.merchants.open(biller, amount(r.need("amount"), "8400"), server.merchants.tradeNo("P"),
				bill.billAccountNo, account);
		return new PaymentServer.Reply().put("paymentInfoId", order.paymentInfoId);
	}

	// ---------------------------------------------------------------- airtime and data packages

	/**
	 * Airtime, or a data package, for a mobile number, paid to the mobile operator. The price and
	 * the package name come RSA-encrypted; payInfoSign signs the plain price. masterAccountId is
	 * posted but not signed.
	 */
	static PaymentServer.Reply topUp(PaymentServer server, PaymentServer.Request r, boolean dataPackage) {
		PaymentServer.Request signed = r.copy();
		signed.params.remove("masterAccountId");
		server.checkSignature(signed);
		Card card = server.cardOf(r.get("card"), "1R01");
		String totalPrice = server.keys.openCardInfo(r.need("totalPrice"));
		String packageName = dataPackage ? server.keys.openCardInfo(r.need("packageName")) : null;
		if (totalPrice == null || dataPackage && packageName == null) {
			throw new PaymentServer.Refusal("0400", "Cannot read the price");
		}
		String payInfo = join(pairs("currency", r.need("currency"), "remark", r.get("remark"), "timestamp", r.need("timestamp"),
				"totalPrice", totalPrice));
		if (!server.keys.hmacHex(payInfo.getBytes(StandardCharsets.UTF_8)).equalsIgnoreCase(r.need("payInfoSign"))) {
			throw new PaymentServer.Refusal("0400", "The payment details do not match");
		}
		mur(r.need("currency"), "0400");
		String msisdn = r.need("msisdn");
		card.checkPin(server.typedPin(r.get("pin")), "1R41", "1R40");
		Merchants merchants = server.merchants;
		Order order = merchants.open(merchants.operator, amount(totalPrice, "0400"), merchants.tradeNo("T"),
				(dataPackage ? packageName : "Airtime") + " for " + msisdn, card.account);
		pay(order, card);
		PaymentServer.Reply reply = tradeReply(order);
		reply.message = order.remark + ": " + order.currency + " " + order.totalPrice.toPlainString() + " paid.";
		return reply;
	}

	// ---------------------------------------------------------------- partner apps (online payment)

	/** A token for the card's web session; only an activated card gets one. */
	static PaymentServer.Reply autoLoginToken(PaymentServer server, PaymentServer.Request r) {
		Card card = server.cardOf(r.pathArgs.get(0), "1O02");
		if (!card.activated) {
			throw new PaymentServer.Refusal("1O01", "The card is not activated");
		}
		return new PaymentServer.Reply().put("login_token", server.merchants.randomText(32));
	}

	/**
	 * A partner's online order: the payload (RSA under the payload key) carries the partner's
	 * fields, which the partner signed (sign); the PIN comes as typed, RSA-encrypted.
	 */
	static PaymentServer.Reply onlinePayment(PaymentServer server, PaymentServer.Request r) throws GeneralSecurityException {
		Map<String, String> payload = PaymentServer.json(server.keys.openRsa(Base64.getMimeDecoder().decode(r.need("payload")),
				"server.payloadRsaPrivateKey"));
		Merchant partner = null;
		synchronized (server.merchants) {
			for (Merchant merchant : server.merchants.byAppId.values()) {
				partner = merchant.partnerId != null && merchant.partnerId.equals(payload.get("partnerId")) ? merchant : partner;
			}
		}
		if (partner == null) {
			throw new PaymentServer.Refusal("1ZA03", "Incorrect partner id");
		}
		if (!partner.appId.equals(payload.get("appId")) || !partner.accessToken.equals(r.get("accessToken"))) {
			throw new PaymentServer.Refusal("1ZA02", "Illegal parameters");
		}
		if (!partnerSign(payload).equals(r.get("sign"))) {
			throw new PaymentServer.Refusal("1ZA01", "Illegal signature");
		}
		mur(payload.get("currency"), "1ZA05");
		String merTradeNo = payload.get("merTradeNo");
		for (Order order : partner.orders) {
			if (order.merTradeNo.equals(merTradeNo)) {
				throw new PaymentServer.Refusal("1ZA06", "The trade number is repeated");
			}
		}
		Card card = server.cardOf(r.get("card"), "1R01");
		if ("PC".equals(r.get("userIdentityType"))) {
			card.checkPin(server.typedPin(r.get("pin")), "1R41", "1R40");
		}
		Order order = server.merchants.open(partner, amount(payload.get("totalPrice"), "1ZA02"), merTradeNo,
				payload.get("subject"), card.account);
		pay(order, card);
		Map<String, String> result = pairs("merTradeNo", merTradeNo, "tradeNo", order.tradeNo, "tradeStatus", order.tradeStatus);
		return new PaymentServer.Reply().put("errorCode", "").put("merTradeNo", merTradeNo).put("tradeNo", order.tradeNo)
				.put("subject", order.remark).put("tradeStatus", order.tradeStatus).put("sign", sha256Hex(join(result)));
	}

	// ---------------------------------------------------------------- helpers

	/** Moves the order's price from the card's account to the merchant and closes the order. */
	static void pay(Order order, Card card) {
		if (!WAIT_TO_PAY.equals(order.tradeStatus)) {
			throw new PaymentServer.Refusal("0400", "The payment is already made");
		}
		if (order.orderedBy != null && order.orderedBy != card.account) {
			throw new PaymentServer.Refusal("0400", "The payment is another user's");
		}
		if (!card.active()) {
			throw new PaymentServer.Refusal("1R01", "No active card");
		}
		if (card.account.balance.compareTo(order.totalPrice) < 0) {
			throw new PaymentServer.Refusal("0400", "The balance is not enough");
		}
		order.tradeNo = order.merchant.merchants.tradeNo("R");
		card.account.record(order.totalPrice.negate(), "D", "PAYMENT", order.merchant.nameEn, order.tradeNo);
		order.merchant.balance = order.merchant.balance.add(order.totalPrice);
		order.tradeStatus = TRADE_FINISHED;
	}

	static PaymentServer.Reply tradeReply(Order order) {
		return new PaymentServer.Reply().put("recurrentToken", "").put("merTradeNo", order.merTradeNo)
				.put("tradeNo", order.tradeNo).put("tradeStatus", order.tradeStatus);
	}

	/** The card's account, which the accountId field must name. */
	static Account ownAccount(PaymentServer server, PaymentServer.Request r, String code) {
		Account account = server.cardOf(r.get("card"), "0404").account;
		if (!account.accountId.equals(r.need("accountId"))) {
			throw new PaymentServer.Refusal(code, "The account is not the card's");
		}
		return account;
	}

	static void mur(String currency, String code) {
		if (!"MUR".equals(currency)) {
			throw new PaymentServer.Refusal(code, "Unsupported currency " + currency);
		}
	}

	static BigDecimal amount(String text, String code) {
		if (text == null || !text.matches("\\d{1,8}(\\.\\d{1,2})?") || new BigDecimal(text).signum() <= 0) {
			throw new PaymentServer.Refusal(code, "Invalid amount");
		}
		return new BigDecimal(text).setScale(2);
	}

	/** Name-value pairs in the order given; a null value is left out. */
	static Map<String, String> pairs(String... namesAndValues) {
		Map<String, String> pairs = new LinkedHashMap<String, String>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			if (namesAndValues[i + 1] != null && !namesAndValues[i + 1].isEmpty()) {
				pairs.put(namesAndValues[i], namesAndValues[i + 1]);
			}
		}
		return pairs;
	}

	static String join(Map<String, String> pairs) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> pair : pairs.entrySet()) {
			text.append(text.length() == 0 ? "" : "&").append(pair.getKey()).append('=').append(pair.getValue());
		}
		return text.toString();
	}

	/** A wallet payment link (the pairs in name order), signed as the merchant SDK signs it. */
	static String link(String... namesAndValues) {
		String query = join(pairs(namesAndValues));
		return "tapngomuwallet://tapngopay?" + query + "&sign=" + p2mSign(query);
	}

	/** The merchant SDK's request sign: SHA-256 of the pairs text, Base64. */
	static String p2mSign(String text) {
		return Base64.getEncoder().encodeToString(sha256(text));
	}

	/** A partner's order sign: SHA-256 (lower-case hex) of its fields in name order, empty ones left out. */
	static String partnerSign(Map<String, String> fields) {
		Map<String, String> signed = new java.util.TreeMap<String, String>(fields);
		signed.remove("sign");
		signed.remove("accessToken");
		signed.values().removeAll(Collections.singleton(""));
		return sha256Hex(join(signed));
	}

	static String sha256Hex(String text) {
		return DeploymentKeys.hex(sha256(text));
	}

	static byte[] sha256(String text) {
		try {
			return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	static String base64(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}
}
