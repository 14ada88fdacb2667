/*
 * Stand-in for the wallet's backend payment server, which is not available here: an in-memory
 * HTTP server on 127.0.0.1 that answers the app's API classes from its own state (accounts, cards,
 * codes, card faces). It routes on the path after the optional first segment
 * walletmt|wallet|api|gateway, checks request signatures and timestamps, opens the encrypted card
 * fields with the deployment keys, and answers in the v1 or v2 XML the calling class reads (v2
 * content signed). Each endpoint is one handler method registered in routes(), the start flow's here
 * and each feature's in its *Endpoints class.
 */
package com.dortenor.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class PaymentServer {

	/** v1: flat /result; v2: /result/content signed by /result/sign; RAW: bytes with a checksum header. */
	enum Format { V1, V2, RAW }

	interface Handler {
		Reply handle(Request request) throws Exception;
	}

	/** A refusal with the result code the app maps. */
	static class Refusal extends RuntimeException {
		final String code;

		Refusal(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	static class Request {
		final List<String> pathArgs = new ArrayList<String>();
		final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
		/** The file parts of a multipart request, by field name. */
		final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

		/** The first value of a field; an absent, empty or value-less field is null. */
		String get(String name) {
			List<String> values = params.get(name);
			return values == null || values.get(0).isEmpty() ? null : values.get(0);
		}

		List<String> all(String name) {
			List<String> values = params.get(name);
			return values == null ? Collections.<String>emptyList() : values;
		}

		String need(String name) {
			String value = get(name);
			if (value == null) {
				throw new Refusal("0400", "Missing " + name);
			}
			return value;
		}

		/** The first value of a field, where the app's text "null" for a missing value counts as none. */
		String text(String name) {
			String value = get(name);
			return "null".equals(value) ? null : value;
		}

		/** The same fields, for checking a signature over fields the endpoint adjusts. */
		Request copy() {
			Request copy = new Request();
			copy.params.putAll(params);
			return copy;
		}
	}

	static class Reply {
		String code = "0";
		String message = "Success";
		final Map<String, Object> fields = new LinkedHashMap<String, Object>();
		byte[] body;
		String contentType;

		/** A value is text, a Map (child elements) or a List (the element repeated). */
		Reply put(String name, Object value) {
			fields.put(name, value);
			return this;
		}
	}

	static class Route {
		final String method;
		final Pattern tail;
		final Format format;
		final boolean signed;
		final Handler handler;

		Route(String method, Pattern tail, Format format, boolean signed, Handler handler) {
			this.method = method;
			this.tail = tail;
			this.format = format;
			this.signed = signed;
			this.handler = handler;
		}
	}

	final Map<String, Route> routes = new LinkedHashMap<String, Route>();
	final DeploymentKeys keys;
	final SecureRandom random = new SecureRandom();
	private HttpServer http;

	final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	final Map<String, Card> cards = new LinkedHashMap<String, Card>();
	final Map<String, CardFace> cardFaces = new LinkedHashMap<String, CardFace>();
	final Map<String, String> lastSms = new LinkedHashMap<String, String>();
	/** Banks, linked bank accounts and cash transaction ids (BankEndpoints). */
	public final BankEndpoints.Banking banking = new BankEndpoints.Banking();
	/** Split bills (TransferEndpoints). */
	public final TransferEndpoints.SplitBills splitBills = new TransferEndpoints.SplitBills();
	/** Merchants, their orders, bills, the mobile operator and online-payment partners (MerchantEndpoints). */
	public final MerchantEndpoints.Merchants merchants = new MerchantEndpoints.Merchants();

	/** App versions: below min is a forced update (LX), below latest an optional one (LY). */
	public String latestAppVersion = "0";
	public String minAppVersion = "0";
	public String tncVersion = "1";
	public String picVersion = "1";
	/** How far a request timestamp may be from the server's clock (0461 beyond). */
	public long timestampWindowMillis = 10 * 60 * 1000L;
	/** The titles of the documents the version answer names, by file name. */
	static final Map<String, String> DOCUMENTS = Map.of("tnc_en.html", "Terms and Conditions", "tnc_zh.html", "條款及細則",
			"pic_en.html", "Privacy Policy", "pic_zh.html", "私隱政策", "faq_en.html", "FAQ", "faq_zh.html", "常見問題",
			"htv_en.html", "Fees", "htv_zh.html", "收費");

	public PaymentServer(DeploymentKeys keys) {
		this.keys = keys;
		routes();
	}

	void routes() {
		route("GET /appVersion", Format.V1, false, this::checkVersion);
		route("POST /v2/card/record", Format.V2, true, this::checkCardRecord);
		route("PUT /serialNum/*/verifyRegKey", Format.V1, false, this::verifyRegKey);
		route("PUT /iccid/*/notification/pushNotiToken", Format.V1, false, this::updatePushToken);
		route("POST /v2/card/info", Format.V2, true, this::cardInfo);
		route("POST /v2/cardFace/prepare", Format.V2, true, this::prepareCardFace);
		route("POST /v2/cardFace/image", Format.RAW, true, this::cardFaceImage);
		route("GET /doc/*", Format.RAW, false, this::document);
		OnboardingEndpoints.register(this);
		WalletEndpoints.register(this);
		TransferEndpoints.register(this);
		MerchantEndpoints.register(this);
		BankEndpoints.register(this);
		ParentalEndpoints.register(this);
		SettingsEndpoints.register(this);
	}

	/** Registers a handler for "METHOD /tail", where each * stands for one encrypted path segment. */
	void route(String methodAndTail, Format format, boolean signed, Handler handler) {
		String[] parts = methodAndTail.split(" ");
		Pattern tail = Pattern.compile(Pattern.quote(parts[1]).replace("*", "\\E(.+)\\Q"));
		routes.put(methodAndTail, new Route(parts[0], tail, format, signed, handler));
	}

	// ---------------------------------------------------------------- lifecycle and seeding

	public synchronized void start() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::serve);
		http.start();
	}

	public synchronized void stop() {
		if (http != null) {
			http.stop(0);
			http = null;
		}
	}

	/** For example http://127.0.0.1:40123, the value for the tapandgo.server.url property. */
	public synchronized String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public synchronized Account addAccount(String accountType) {
		int n = accounts.size() + 1;
		Account account = new Account(String.format("%010d", 3000000000L + n), String.format("%012d", 300000000000L + n), accountType);
		accounts.put(account.accountId, account);
		return account;
	}

	/** A card of the account, with its serial number and full PAN (the masked PAN follows from it). */
	public synchronized Card addCard(Account account, String serial, String pan) {
		Card card = new Card(account, serial, pan);
		cards.put(serial, card);
		return card;
	}

	public synchronized CardFace addCardFace(String id, int rgb) {
		CardFace face = new CardFace(id, rgb);
		cardFaces.put(id, face);
		return face;
	}

	/** The last SMS sent to a mobile number, as the phone would receive it; null if none. */
	public synchronized String lastSms(String msisdn) {
		return lastSms.get(msisdn);
	}

	/** Makes a 6-digit one-time code for the card and sends it by SMS. */
	synchronized Card.Otp issueOtp(Card card, String purpose, String msisdn, String deviceId) {
		Card.Otp otp = new Card.Otp();
		otp.code = String.format("%06d", random.nextInt(1000000));
		otp.msisdn = msisdn;
		otp.deviceId = deviceId;
		otp.expiresAt = System.currentTimeMillis() + 5 * 60 * 1000L;
		card.otps.put(purpose, otp);
		lastSms.put(msisdn, otp.code + " is your one-time code. It expires in 5 minutes.");
		return otp;
	}

	/** A card design; its image is made once prepared, in the size the app asks for. */
	public static class CardFace {
		public final String id;
		public final int rgb;
		public boolean selectable = true;
		public boolean ready;

		CardFace(String id, int rgb) {
			this.id = id;
			this.rgb = rgb;
		}
	}

	// ---------------------------------------------------------------- endpoints

	Reply checkVersion(Request r) {
		String appVer = r.need("appVer");
		String level = compareVersions(appVer, minAppVersion) < 0 ? "LX"
				: compareVersions(appVer, latestAppVersion) < 0 ? "LY" : "NA";
		String docs = baseUrl() + "/doc/";
		Reply reply = new Reply().put("app_version_change_level", level)
				.put("tnc_version", tncVersion).put("pic_version", picVersion);
		String[] pages = { "tnc", "pic", "faq", "htv" };
		for (String page : pages) {
			reply.put(page + "_url_eng", docs + page + "_en.html").put(page + "_url_chi", docs + page + "_zh.html");
		}
		return reply;
	}

	Reply checkCardRecord(Request r) {
		Card card = cardOf(r.get("card"), "0404");
		Account account = card.account;
		if ("Y".equals(r.get("needOtp")) && account.msisdn != null) {
			issueOtp(card, OnboardingEndpoints.OTP_PURPOSE, account.msisdn, r.get("deviceId"));
		}
		return new Reply().put("msisdn", account.msisdn).put("submissionStatus", account.kycStatus)
				.put("accountType", account.accountType).put("isActivated", yn(card.activated))
				.put("isKycExisted", yn(account.idDocNum != null));
	}

	Reply verifyRegKey(Request r) {
		Card card = cardOf(r.pathArgs.get(0), "0404");
		card.checkRegKey(r.need("regKey"), r.need("deviceId"));
		return new Reply();
	}

	/**
	 * Stores the push token of the card in the path, or of each card named by updateIdentifier;
	 * resetIdentifier clears it instead. An identifier names a card by its id, plain or encrypted.
	 */
	Reply updatePushToken(Request r) {
		Card card = cardOf(r.pathArgs.get(0), "0404");
		boolean reset = r.get("resetIdentifier") != null;
		String token = reset ? null : r.need("token");
		List<Card> targets = new ArrayList<Card>();
		for (String identifier : r.all(reset ? "resetIdentifier" : "updateIdentifier")) {
			Card named = cards.containsKey(identifier) ? cards.get(identifier) : findCard(identifier);
			targets.add(named != null ? named : card);
		}
		if (targets.isEmpty()) {
			targets.add(card);
		}
		for (Card target : targets) {
			target.pushToken = token;
		}
		return new Reply();
	}

	Reply cardInfo(Request r) {
		Card card = activeCard(r, r.get("card"), "1C");
		Account account = card.account;
		if (account.forceUpdateMsisdn) {
			throw new Refusal("1C47", "Please update your mobile number");
		}
		Card pc = card;
		for (Card other : cards.values()) {
			if (other.account == account && "PC".equals(other.type) && !"PC".equals(pc.type)) {
				pc = other;
			}
		}
		Reply reply = new Reply().put("accountId", account.accountId).put("accountId12", account.accountId12)
				.put("accountType", account.accountType).put("msisdn", account.msisdn)
				.put("currency", account.currency).put("nationality", account.nationality)
				.put("idDocNum", account.idDocNum).put("custFirstName", account.custFirstName)
				.put("custLastName", account.custLastName).put("accountRelation", relation(account))
				.put("cardStatus", card.status).put("cardBlockCode", card.blockCode).put("cardBlockDate", card.blockDate)
				.put("pcCardStatus", pc.status).put("pcCardBlockCode", pc.blockCode).put("pcCardBlockDate", pc.blockDate)
				.put("pcCardFaceId", pc.cardFaceId);
		reply.fields.putAll(account.settings);
		return reply;
	}

	Reply prepareCardFace(Request r) {
		cardOf(r.get("card"), "0404");
		List<CardFace> faces = new ArrayList<CardFace>();
		for (String id : r.need("cardFaceIdList").split("[\\[\\],;|\\s]+")) {
			if (!id.isEmpty()) {
				if (!cardFaces.containsKey(id)) {
					throw new Refusal("0404", "Card face not found: " + id);
				}
				faces.add(cardFaces.get(id));
			}
		}
		for (CardFace face : faces) {
			face.ready = true;
		}
		return new Reply();
	}

	Reply cardFaceImage(Request r) throws IOException {
		cardOf(r.get("card"), "0404");
		CardFace face = cardFaces.get(r.need("cardFaceId"));
		if (face == null || !face.ready) {
			throw new Refusal("0404", "Card face not ready");
		}
		int scale = "TLMH".indexOf(String.valueOf(r.get("resolution"))) + 1;
		Reply reply = new Reply();
		reply.body = png(scale == 0 ? 856 : 856 * scale / 5, scale == 0 ? 540 : 540 * scale / 5, face.rgb);
		reply.contentType = "image/png";
		return reply;
	}

	/** A page the version answer names: a plain HTML page with the document's title. */
	Reply document(Request r) {
		String title = DOCUMENTS.get(r.pathArgs.get(0));
		if (title == null) {
			throw new Refusal("0404", "No such document");
		}
		Reply reply = new Reply();
		reply.body = ("<!DOCTYPE html><title>" + title + "</title><h1>" + title + "</h1>").getBytes(StandardCharsets.UTF_8);
		reply.contentType = "text/html; charset=utf-8";
		return reply;
	}

	// ---------------------------------------------------------------- state helpers

	/** The card an encrypted card field names, or a refusal with the given code. */
	Card cardOf(String encrypted, String notFoundCode) {
		if (encrypted == null) {
			throw new Refusal("0400", "Missing card");
		}
		Card card = findCard(encrypted);
		if (card == null) {
			throw new Refusal(notFoundCode, "Card not found");
		}
		return card;
	}

	/**
	 * The card of an encrypted field, which must be activated and active; prefix is the feature's
	 * code letter pair (1C card info, 1D balance, 1E history, 1H settings). A masterAccountId, when
	 * sent, must be the account's master (a parent looking at a child's card).
	 */
	Card activeCard(Request r, String encrypted, String prefix) {
		Card card = cardOf(encrypted, prefix + "01");
		String master = r.text("masterAccountId");
		if (master != null && !master.equals(card.account.masterAccountId)) {
			throw new Refusal(prefix + "02", "Profile not match");
		}
		if (!card.active()) {
			throw new Refusal(prefix + "05", "No active card");
		}
		return card;
	}

	/** The card whose serial number (the IMSI of a SIM card) or ICCID this is; null if none. */
	Card cardById(String id) {
		for (Card card : cards.values()) {
			if (id.equals(card.serial) || id.equals(card.iccid)) {
				return card;
			}
		}
		return null;
	}

	/**
	 * Opens "[PC|VC;]id[;...][;maskedPan][;timestamp]" and finds the card by serial number, IMSI or
	 * ICCID; a masked PAN given last must match the card's.
	 */
	Card findCard(String encrypted) {
		String plain = keys.openCardInfo(encrypted);
		if (plain == null) {
			return null;
		}
		List<String> fields = new ArrayList<String>(java.util.Arrays.asList(plain.split(";")));
		if (fields.size() > 1 && fields.get(0).matches("PC|VC|IC")) {
			fields.remove(0);
		}
		if (fields.size() > 1 && fields.get(fields.size() - 1).matches("\\d{13}|\\d{17}")) {
			fields.remove(fields.size() - 1);
		}
		Card card = cardById(fields.get(0));
		return card != null && (fields.size() == 1 || fields.get(fields.size() - 1).equals(card.maskedPan)) ? card : null;
	}

	/** The PIN typed, from a field the app encrypts: the PIN screens send the digits and "00". Null when absent or unreadable. */
	String typedPin(String encrypted) {
		String sent = keys.openCardInfo(encrypted);
		return sent != null && sent.length() == 8 && sent.endsWith("00") ? sent.substring(0, 6) : sent;
	}

	/** The PIN typed, from a field the request must carry; an unreadable one is refused. */
	String needPin(Request r, String name) {
		String pin = typedPin(r.need(name));
		if (pin == null) {
			throw new Refusal("1997", "PIN not readable");
		}
		return pin;
	}

	/** The accounts that name this one as their master. */
	List<Account> children(Account master) {
		List<Account> children = new ArrayList<Account>();
		for (Account account : accounts.values()) {
			if (master.accountId.equals(account.masterAccountId)) {
				children.add(account);
			}
		}
		return children;
	}

	/** M when another account names this one as its master, S when it has a master, else NA. */
	String relation(Account account) {
		return account.masterAccountId != null ? "S" : children(account).isEmpty() ? "NA" : "M";
	}

	/** An amount as the app sends it, at most 9 whole digits and 2 decimals, to 2 places; null when it is not one. */
	static BigDecimal parseAmount(String text) {
		return text != null && text.matches("\\d{1,9}(\\.\\d{1,2})?") ? new BigDecimal(text).setScale(2) : null;
	}

	static String yn(boolean value) {
		return value ? "Y" : "N";
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\D+");
		String[] y = b.split("\\D+");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long u = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
			long v = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
			if (u != v) {
				return u < v ? -1 : 1;
			}
		}
		return 0;
	}

	// ---------------------------------------------------------------- HTTP frame

	void serve(HttpExchange exchange) throws IOException {
		try {
			String method = exchange.getRequestMethod();
			String tail = exchange.getRequestURI().getPath().replaceFirst("^/(walletmt|wallet|api|gateway)(?=/)", "");
			Request request = new Request();
			parseForm(exchange.getRequestURI().getRawQuery(), request.params);
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			byte[] body = readAll(exchange.getRequestBody());
			if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
				parseForm(new String(body, StandardCharsets.UTF_8), request.params);
			} else if (type.startsWith("multipart/form-data")) {
				parseMultipart(body, type.replaceFirst(".*boundary=", ""), request);
			}
			Route route = null;
			for (Route candidate : routes.values()) {
				Matcher m = candidate.tail.matcher(tail);
				if (candidate.method.equals(method) && m.matches()) {
					route = candidate;
					for (int i = 1; i <= m.groupCount(); i++) {
						request.pathArgs.add(m.group(i));
					}
					break;
				}
			}
			if (route == null) {
				send(exchange, 404, "text/plain", new byte[0]);
				return;
			}
			Reply reply;
			synchronized (this) {
				try {
					if (route.signed) {
						checkSignature(request);
					}
					reply = route.handler.handle(request);
				} catch (Refusal refusal) {
					reply = new Reply();
					reply.code = refusal.code;
					reply.message = refusal.getMessage();
				}
			}
			if (route.format == Format.RAW) {
				if (reply.body == null) {
					send(exchange, "0404".equals(reply.code) ? 404 : 400, "text/plain", new byte[0]);
				} else {
					exchange.getResponseHeaders().add("checksum", keys.hmacHex(reply.body));
					send(exchange, 200, reply.contentType, reply.body);
				}
			} else {
				send(exchange, 200, "text/xml; charset=utf-8", render(route.format, reply).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * The app signs "name=value&..." over its fields in name order: AbstractApiV2.buildSign leaves
	 * empty values out, the hand-built strings write a missing value as "null". Either is accepted.
	 */
	void checkSignature(Request r) {
		String sign = r.get("sign");
		TreeSet<String> names = new TreeSet<String>(r.params.keySet());
		names.remove("sign");
		boolean matched = false;
		for (String nullText : new String[] { null, "null" }) {
			StringBuilder text = new StringBuilder();
			for (String name : names) {
				for (String value : r.all(name)) {
					if (value.isEmpty() && nullText == null) {
						continue;
					}
					text.append(text.length() == 0 ? "" : "&").append(name).append('=')
							.append(value.isEmpty() ? nullText : value);
				}
			}
			matched |= sign != null && keys.hmacHex(text.toString().getBytes(StandardCharsets.UTF_8)).equalsIgnoreCase(sign);
		}
		if (!matched) {
			throw new Refusal("0462", "Incorrect signature");
		}
		String timestamp = r.get("timestamp");
		if (timestamp == null || !timestamp.matches("\\d{1,18}")
				|| Math.abs(System.currentTimeMillis() - Long.parseLong(timestamp)) > timestampWindowMillis) {
			throw new Refusal("0461", "Timestamp outside valid time");
		}
	}

	String render(Format format, Reply reply) {
		StringBuilder fields = new StringBuilder();
		for (Map.Entry<String, Object> field : reply.fields.entrySet()) {
			element(fields, field.getKey(), field.getValue());
		}
		String message = escape(reply.message);
		if (format == Format.V1) {
			return "<result><result_code>" + reply.code + "</result_code><messages><eng_msg>" + message
					+ "</eng_msg><chi_msg>" + message + "</chi_msg><internal>" + message
					+ "</internal></messages>" + fields + "</result>";
		}
		// The app hashes the text from <content> to </content> exactly as sent.
		String content = "<content><resultCode>" + reply.code + "</resultCode><engMsg>" + message + "</engMsg><chiMsg>"
				+ message + "</chiMsg><internal>" + message + "</internal><payload>" + fields + "</payload></content>";
		return "<result>" + content + "<sign>" + keys.hmacHex(content.getBytes(StandardCharsets.UTF_8)) + "</sign></result>";
	}

	static void element(StringBuilder xml, String name, Object value) {
		if (value instanceof List) {
			for (Object item : (List<?>) value) {
				element(xml, name, item);
			}
			return;
		}
		xml.append('<').append(name).append('>');
		if (value instanceof Map) {
			for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
				element(xml, String.valueOf(child.getKey()), child.getValue());
			}
		} else if (value != null) {
			xml.append(escape(String.valueOf(value)));
		}
		xml.append("</").append(name).append('>');
	}

	/** The string members of a flat JSON object. */
	static Map<String, String> json(String text) {
		Map<String, String> members = new LinkedHashMap<String, String>();
		Matcher m = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(text);
		while (m.find()) {
			members.put(m.group(1), m.group(2).replaceAll("\\\\(.)", "$1"));
		}
		return members;
	}

	static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static void parseForm(String form, Map<String, List<String>> params) throws UnsupportedEncodingException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			if (!params.containsKey(name)) {
				params.put(name, new ArrayList<String>());
			}
			params.get(name).add(value);
		}
	}

	/** Text parts go to the fields, parts with a file name to the files. */
	static void parseMultipart(byte[] body, String boundary, Request request) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
			if (split < 0 || !name.find()) {
				continue;
			}
			String head = part.substring(0, split);
			byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			if (head.contains("filename=")) {
				request.files.put(name.group(1), content);
			} else {
				if (!request.params.containsKey(name.group(1))) {
					request.params.put(name.group(1), new ArrayList<String>());
				}
				request.params.get(name.group(1)).add(new String(content, StandardCharsets.UTF_8));
			}
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A solid-colour RGB PNG. */
	static byte[] png(int width, int height, int rgb) throws IOException {
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		DeflaterOutputStream deflater = new DeflaterOutputStream(pixels);
		byte[] row = new byte[1 + 3 * width];
		for (int x = 0; x < width; x++) {
			row[1 + 3 * x] = (byte) (rgb >> 16);
			row[2 + 3 * x] = (byte) (rgb >> 8);
			row[3 + 3 * x] = (byte) rgb;
		}
		for (int y = 0; y < height; y++) {
			deflater.write(row);
		}
		deflater.close();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		writeInt(header, width);
		writeInt(header, height);
		header.write(new byte[] { 8, 2, 0, 0, 0 });
		chunk(png, "IHDR", header.toByteArray());
		chunk(png, "IDAT", pixels.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
		byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(typeBytes);
		crc.update(data);
		writeInt(png, data.length);
		png.write(typeBytes);
		png.write(data);
		writeInt(png, (int) crc.getValue());
	}

	static void writeInt(ByteArrayOutputStream out, int value) {
		for (int shift = 24; shift >= 0; shift -= 8) {
			out.write(value >> shift);
		}
	}
}
