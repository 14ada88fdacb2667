/*
 * Part of the payment server stand-in (the wallet backend is not available here): the endpoints of
 * pairing and activation. A one-time code goes by SMS to the account's mobile number (or to the one
 * typed for a lite registration); the right code pairs the device with a new registration key,
 * which activation then needs. PINs arrive RSA-encrypted as the PIN screens make them, the digits
 * typed and "00", and are checked against the card's PIN with its try counter.
 */
package com.dortenor.stubs.server;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The payment server's endpoints for pairing, activation, one-time codes and PIN checks. */
final class OnboardingEndpoints {

	static final String OTP_PURPOSE = "register";

	private OnboardingEndpoints() {
	}

	static void register(PaymentServer server) {
		server.route("POST /v2/card/customerVerification", PaymentServer.Format.V2, true, r -> verifyCustomer(server, r));
		server.route("POST /v2/card/otpGeneration", PaymentServer.Format.V2, true, r -> generateOtp(server, r));
		server.route("PUT /serialNum/*/registerOTP", PaymentServer.Format.V1, false, r -> registerOtp(server, r));
		server.route("POST /v2/card/activationByDocNum", PaymentServer.Format.V2, true, r -> activate(server, r, true));
		server.route("POST /v2/card/activationByDocImage", PaymentServer.Format.V2, true, r -> activate(server, r, false));
		server.route("POST /v2/card/account/updateNationality", PaymentServer.Format.V2, true, r -> updateNationality(server, r));
		server.route("POST /v2/card/pin/verification", PaymentServer.Format.V2, true, r -> verifyPin(server, r));
	}

	/** The ID document must be the account's KYC record; the code goes to the account's mobile number. */
	static PaymentServer.Reply verifyCustomer(PaymentServer server, PaymentServer.Request r) {
		Card card = server.cardOf(r.get("card"), "1A01");
		Account account = card.account;
		checkIdDocNum(account, r, "1A");
		if (account.msisdn == null) {
			throw new PaymentServer.Refusal("0428", "No mobile number to send the code to");
		}
		server.issueOtp(card, OTP_PURPOSE, account.msisdn, r.get("deviceId"));
		int active = 0;
		for (Card other : server.cards.values()) {
			if (other.account == account && other.activated) {
				active++;
			}
		}
		return new PaymentServer.Reply().put("verifyResult", "Y").put("actionPerform", card.activated ? "C" : "A")
				.put("activeCardCount", String.valueOf(active));
	}

	/** A lite registration: the code goes to the mobile number typed. */
	static PaymentServer.Reply generateOtp(PaymentServer server, PaymentServer.Request r) {
		Card card = server.cardOf(r.get("card"), "0404");
		String msisdn = r.need("msisdn");
		if (!msisdn.matches("\\+?\\d{7,15}")) {
			throw new PaymentServer.Refusal("0400", "Invalid mobile number");
		}
		server.issueOtp(card, OTP_PURPOSE, msisdn, r.need("deviceId"));
		return new PaymentServer.Reply();
	}

	/**
	 * The right code pairs the card with the device that asked for it under a new registration key;
	 * a wrong one costs a try (3420 with the tries left), the last try ends the code (3422).
	 */
	static PaymentServer.Reply registerOtp(PaymentServer server, PaymentServer.Request r) {
		Card card = server.cardOf(r.pathArgs.get(0), "0404");
		String code = r.need("otp");
		String deviceId = r.need("deviceId");
		Card.Otp otp = card.otps.get(OTP_PURPOSE);
		if (otp == null) {
			throw new PaymentServer.Refusal("3418", "No one-time code record");
		}
		if (System.currentTimeMillis() > otp.expiresAt) {
			card.otps.remove(OTP_PURPOSE);
			throw new PaymentServer.Refusal("3419", "One-time code expired");
		}
		if (!code.equals(otp.code) || (otp.deviceId != null && !otp.deviceId.equals(deviceId))) {
			if (--otp.triesLeft <= 0) {
				card.otps.remove(OTP_PURPOSE);
				throw new PaymentServer.Refusal("3422", "One-time code tries exceeded");
			}
			PaymentServer.Reply wrong = new PaymentServer.Reply().put("trial_left", String.valueOf(otp.triesLeft));
			wrong.code = "3420";
			wrong.message = "Incorrect one-time code";
			return wrong;
		}
		card.otps.remove(OTP_PURPOSE);
		card.regKey = UUID.randomUUID().toString().replace("-", "");
		card.deviceId = deviceId;
		if (otp.msisdn != null && card.account.msisdn == null) {
			card.account.msisdn = otp.msisdn;
		}
		return new PaymentServer.Reply().put("reg_key", card.regKey);
	}

	/**
	 * Activates the card of the paired device with its first PIN: by the ID number of the account's
	 * KYC record, or (lite registration) by an ID photo, which goes to KYC review.
	 */
	static PaymentServer.Reply activate(PaymentServer server, PaymentServer.Request r, boolean byDocNum)
			throws GeneralSecurityException {
		Card card = server.cardOf(r.get("card"), "1B01");
		Account account = card.account;
		if (card.activated) {
			throw new PaymentServer.Refusal("1B02", "Card already activated");
		}
		card.checkRegKey(r.get("regKey"), r.get("deviceId"));
		String pin = server.needPin(r, "pin");
		if (!pin.matches("\\d{6}")) {
			throw new PaymentServer.Refusal("1997", "PIN not readable");
		}
		if (byDocNum) {
			checkIdDocNum(account, r, "1B");
		} else {
			byte[] image = r.files.get("idDocImage");
			if (image == null || image.length == 0) {
				throw new PaymentServer.Refusal("1B14", "No copy of the ID document");
			}
			account.idDocImage = image;
			account.kycStatus = "P";
			if (r.get("nationality") != null) {
				account.nationality = r.get("nationality");
			}
			if (r.get("msisdn") != null) {
				account.msisdn = r.get("msisdn");
			}
		}
		if (r.get("email") != null) {
			account.email = r.get("email");
		}
		account.optInPromotions = r.get("optInPromotions");
		card.pin = pin;
		card.pinTriesLeft = Card.PIN_TRIES;
		card.activated = true;
		return new PaymentServer.Reply().put("encryptedPan", encrypt(server, card.pan));
	}

	/** The ID number sent must be the one of the account's KYC record; prefix is the feature's code pair (1A, 1B). */
	static void checkIdDocNum(Account account, PaymentServer.Request r, String prefix) {
		if (account.idDocNum == null) {
			throw new PaymentServer.Refusal(prefix + "49", "KYC record not found");
		}
		if (!account.idDocNum.equalsIgnoreCase(r.need("idDocNum"))) {
			throw new PaymentServer.Refusal(prefix + "12", "ID document number does not match");
		}
	}

	/** AES under the deployment's encryptKey, as the app encrypts its v1 identifiers; lower-case hex. */
	static String encrypt(PaymentServer server, String plain) throws GeneralSecurityException {
		Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
		aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(DeploymentKeys.unhex(server.keys.get("encryptKey")), "AES"));
		return DeploymentKeys.hex(aes.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
	}

	static PaymentServer.Reply updateNationality(PaymentServer server, PaymentServer.Request r) {
		Card card = server.cardOf(r.get("card"), "1H01");
		String nationality = r.need("nationality");
		if (!nationality.matches("[A-Z]{3}")) {
			throw new PaymentServer.Refusal("1H19", "Nationality code not found");
		}
		card.account.nationality = nationality;
		return new PaymentServer.Reply();
	}

	/**
	 * A wrong PIN costs a try (1R40) and the last try blocks the PIN (block code Q, which the card
	 * info shows); a blocked PIN is refused (1R41). The right PIN restores the tries.
	 */
	static PaymentServer.Reply verifyPin(PaymentServer server, PaymentServer.Request r) {
		Card card = server.cardOf(r.get("card"), "1R01");
		card.checkPin(server.needPin(r, "pin"), "1R41", "1R40");
		return new PaymentServer.Reply();
	}
}
