/*
 * Part of the payment server stand-in (the wallet backend is not available here): one card as the
 * server holds it. Tests and the start seed it through PaymentServer.addCard.
 */
package com.dortenor.stubs.server;

import java.util.HashMap;
import java.util.Map;

public class Card {

	static final int PIN_TRIES = 3;
	static final int PUK_TRIES = 10;

	/** PC (plastic card), VC (SIM card) or IC. */
	public String type = "PC";
	/** The card's user id: the serial number of a plastic card, the IMSI of a SIM card. */
	public final String serial;
	public String iccid;
	public final String pan;
	public final String maskedPan;
	public final Account account;
	public boolean activated;
	/** A (active) or T (terminated). */
	public String status = "A";
	/** Q: PIN blocked, G: blocked by the master account; empty when not blocked. */
	public String blockCode = "";
	public String blockDate = "";
	public String cardFaceId;
	/** The registration key issued when the card was paired, and the device it was paired on. */
	public String regKey;
	public String deviceId;
	public String pushToken;
	public String pin;
	public int pinTriesLeft = PIN_TRIES;
	public String puk;
	public int pukTriesLeft = PUK_TRIES;
	/** Live one-time codes by purpose. */
	public final Map<String, Otp> otps = new HashMap<String, Otp>();

	Card(Account account, String serial, String pan) {
		this.account = account;
		this.serial = serial;
		this.pan = pan;
		this.maskedPan = pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4);
	}

	/** The card must be paired under this registration key with this device: no key is 3421, another 3420. */
	void checkRegKey(String typedRegKey, String typedDeviceId) {
		if (regKey == null) {
			throw new PaymentServer.Refusal("3421", "No registration key record for this card");
		}
		if (!regKey.equals(typedRegKey) || typedDeviceId == null || !typedDeviceId.equals(deviceId)) {
			throw new PaymentServer.Refusal("3420", "Registration key incorrect");
		}
	}

	/** Activated and active (not terminated). */
	boolean active() {
		return activated && "A".equals(status);
	}

	/**
	 * Checks a PIN the user typed against the card's, with its try counter: a match restores the
	 * tries, a wrong PIN costs one and the last one blocks the PIN (block code Q, which the card info
	 * shows); a blocked PIN is refused.
	 */
	void checkPin(String typed, String blockedCode, String wrongCode) {
		if ("Q".equals(blockCode)) {
			throw new PaymentServer.Refusal(blockedCode, "PIN tries exceeded");
		}
		if (typed == null || !typed.equals(pin)) {
			if (--pinTriesLeft <= 0) {
				pinTriesLeft = 0;
				blockCode = "Q";
				blockDate = String.valueOf(System.currentTimeMillis());
			}
			throw new PaymentServer.Refusal(wrongCode, "Incorrect PIN");
		}
		pinTriesLeft = PIN_TRIES;
	}

	/**
	 * Uses the live one-time code for the purpose: none or an expired one is refused (expiredCode);
	 * a wrong one costs a try (wrongCode) and the last try ends the code.
	 */
	Otp useOtp(String purpose, String typed, String expiredCode, String wrongCode) {
		Otp otp = otps.get(purpose);
		if (otp == null || otp.expiresAt < System.currentTimeMillis()) {
			throw new PaymentServer.Refusal(expiredCode, "The one-time code has expired");
		}
		if (!otp.code.equals(typed)) {
			if (--otp.triesLeft == 0) {
				otps.remove(purpose);
			}
			throw new PaymentServer.Refusal(wrongCode, "The one-time code is incorrect");
		}
		otps.remove(purpose);
		return otp;
	}

	/** The text of the QR code printed on the card: serial number and masked PAN (X hides a digit), two hex digits a character. */
	public String qrText() {
		StringBuilder sb = new StringBuilder();
		for (char c : (serial + maskedPan.replace('*', 'X')).toCharArray()) {
			sb.append(String.format("%02X", (int) c));
		}
		return sb.toString();
	}

	/** A one-time code sent by SMS. */
	public static class Otp {
		public String code;
		public String msisdn;
		public String deviceId;
		public long expiresAt;
		public int triesLeft = 3;
	}
}
