/*
 * Part of the payment server stand-in (the wallet backend is not available here): the endpoints of
 * the PIN change and reset and of the settings screens. PINs arrive RSA-encrypted as the PIN
 * screens make them and the PUK as typed; both are checked against the card's, counting the tries
 * left. A mobile number change takes effect once the one-time code sent to the new number comes
 * back.
 */
package com.dortenor.stubs.server;

/** The payment server's endpoints for PIN changes and resets and the settings screens. */
final class SettingsEndpoints {

	private SettingsEndpoints() {
	}

	static void register(PaymentServer server) {
		server.route("POST /v2/card/pin/update", PaymentServer.Format.V2, true, r -> updatePin(server, r));
		server.route("POST /v2/card/pin/reset", PaymentServer.Format.V2, true, r -> resetPin(server, r));
		server.route("PUT /card/*/cardInfo/retailPaymentSetting", PaymentServer.Format.V1, false,
				r -> setFlag(server, r, "retailPaymentFlag"));
		server.route("PUT /card/*/cardInfo/p2pReceiverSetting", PaymentServer.Format.V1, false,
				r -> setFlag(server, r, "p2pReceiver"));
		server.route("GET /iccid/*/notification/messagePreference", PaymentServer.Format.V1, false,
				r -> messagePreference(server, r));
		server.route("PUT /iccid/*/notification/messagePreference", PaymentServer.Format.V1, false,
				r -> setMessagePreference(server, r));
		server.route("PUT /card/*/msisdn", PaymentServer.Format.V1, false, r -> changeMsisdn(server, r));
		server.route("POST /card/*/msisdn/otp", PaymentServer.Format.V1, false, r -> confirmMsisdn(server, r));
	}

	/** The old PIN must be the card's; a wrong one costs a try (1S40), and the last try blocks the PIN. */
	static PaymentServer.Reply updatePin(PaymentServer server, PaymentServer.Request r) {
		Card card = server.cardOf(r.get("card"), "1S01");
		String oldPin = server.needPin(r, "oldPin");
		String newPin = server.needPin(r, "newPin");
		card.checkPin(oldPin, "1S40", "1S40");
		card.pin = newPin;
		return new PaymentServer.Reply();
	}

	/**
	 * The PUK sets a new PIN and lifts a PIN block. A wrong PUK costs a try (1T42); with none left
	 * the PUK is refused for good (1T99).
	 */
	static PaymentServer.Reply resetPin(PaymentServer server, PaymentServer.Request r) {
		Card card = server.cardOf(r.get("card"), "1T01");
		String puk = r.need("puk");
		String newPin = server.needPin(r, "newPin");
		if (card.pukTriesLeft <= 0) {
			throw new PaymentServer.Refusal("1T99", "PUK tries exceeded");
		}
		if (!puk.equals(card.puk)) {
			card.pukTriesLeft--;
			throw new PaymentServer.Refusal(card.pukTriesLeft == 0 ? "1T99" : "1T42", "Incorrect PUK");
		}
		card.pukTriesLeft = Card.PUK_TRIES;
		card.pin = newPin;
		card.pinTriesLeft = Card.PIN_TRIES;
		if ("Q".equals(card.blockCode)) {
			card.blockCode = "";
			card.blockDate = "";
		}
		return new PaymentServer.Reply();
	}

	/** A Y/N flag of the account, as the card info answers carry it. */
	static PaymentServer.Reply setFlag(PaymentServer server, PaymentServer.Request r, String name) {
		Card card = server.cardOf(r.pathArgs.get(0), "1H01");
		String value = r.need(name);
		if (!value.matches("[YN]")) {
			throw new PaymentServer.Refusal("1997", "Invalid " + name);
		}
		card.account.settings.put(name, value);
		return new PaymentServer.Reply();
	}

	static PaymentServer.Reply messagePreference(PaymentServer server, PaymentServer.Request r) {
		Account account = server.cardOf(r.pathArgs.get(0), "1C01").account;
		return new PaymentServer.Reply().put("preference", account.msgPreference)
				.put("sms_threshold", account.settings.get("smsThreshold")).put("msg_language", account.msgLanguage);
	}

	/** 00 off, 01 SMS and push, 02 SMS, 03 push; the SMS flag and threshold show in the card info. */
	static PaymentServer.Reply setMessagePreference(PaymentServer server, PaymentServer.Request r) {
		Account account = server.cardOf(r.pathArgs.get(0), "1H01").account;
		String preference = r.need("preference");
		String threshold = r.need("smsThreshold");
		String language = r.get("msgLanguage");
		if (!preference.matches("0[0-3]") || !threshold.matches("\\d+") || (language != null && !language.matches("[CE]"))) {
			throw new PaymentServer.Refusal("1997", "Invalid message preference");
		}
		account.msgPreference = preference;
		account.settings.put("smsFlag", preference.matches("0[12]") ? "1" : "0");
		account.settings.put("smsThreshold", threshold);
		if (language != null) {
			account.msgLanguage = language;
		}
		return new PaymentServer.Reply();
	}

	/** Sends a one-time code to the new number; the number changes once the code is confirmed. */
	static PaymentServer.Reply changeMsisdn(PaymentServer server, PaymentServer.Request r) {
		Card card = server.cardOf(r.pathArgs.get(0), "1U01");
		String msisdn = r.need("msisdn");
		if (!msisdn.matches("\\d{8,15}")) {
			throw new PaymentServer.Refusal("1997", "Invalid mobile number");
		}
		server.issueOtp(card, "msisdn", msisdn, card.deviceId);
		return new PaymentServer.Reply();
	}

	static PaymentServer.Reply confirmMsisdn(PaymentServer server, PaymentServer.Request r) {
		Card card = server.cardOf(r.pathArgs.get(0), "1V01");
		card.account.msisdn = card.useOtp("msisdn", r.need("password"), "1V02", "1V02").msisdn;
		card.account.forceUpdateMsisdn = false;
		return new PaymentServer.Reply();
	}
}
