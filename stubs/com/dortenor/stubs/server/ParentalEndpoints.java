/*
 * Part of the payment server stand-in (the wallet backend is not available here): the endpoints of
 * parental control. The links between parent and child accounts, the child's nickname, icon, alert
 * categories and settings, and the parent's block on the child's card live in the accounts and
 * cards the server holds.
 */
package com.dortenor.stubs.server;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The payment server's endpoints for child accounts. A child account names its
 * parent in masterAccountId; a parent has at most five children, a child has no children and no
 * account is the child of two. The parent blocks a child's card with block code G.
 */
final class ParentalEndpoints {

	static final int CHILD_COUNT_MAX = 5;
	/** The alert categories a child account has, each Y or N. */
	static final String[] ALERT_CATEGORIES = { "ONLINE", "OTHER" };

	private ParentalEndpoints() {
	}

	static void register(PaymentServer server) {
		server.route("POST /v2/card/account/getRelationship", PaymentServer.Format.V2, true, r -> relationship(server, r));
		server.route("POST /v2/card/account/addLink", PaymentServer.Format.V2, true, r -> addLink(server, r));
		server.route("POST /v2/card/account/removeLink", PaymentServer.Format.V2, true, r -> removeLink(server, r));
		server.route("POST /v2/card/account/block", PaymentServer.Format.V2, true, r -> block(server, r, true));
		server.route("POST /v2/card/account/unblock", PaymentServer.Format.V2, true, r -> block(server, r, false));
		server.route("POST /v2/card/account/getAlertSettings", PaymentServer.Format.V2, true, r -> alertSettings(server, r));
		server.route("POST /v2/card/account/updateSlaveInfo", PaymentServer.Format.V2, true, r -> updateSlaveInfo(server, r));
	}

	/** The children of the card's account; their ids and card numbers AES-CBC under the payment-code key. */
	static PaymentServer.Reply relationship(PaymentServer server, PaymentServer.Request r) {
		Account master = server.cardOf(r.get("card"), "0404").account;
		List<Object> list = new ArrayList<Object>();
		for (Account child : server.children(master)) {
			Card card = cardOf(server, child);
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("accountId", payCode(server, child.accountId));
			item.put("type", card.type);
			item.put("userId", payCode(server, card.serial));
			item.put("maskedPan", payCode(server, card.maskedPan));
			item.put("cardStatus", card.status);
			item.put("alias", child.alias);
			item.put("icon", child.icon);
			list.add(item);
		}
		return new PaymentServer.Reply().put("slaveAccountList", Collections.singletonMap("slaveAccount", list));
	}

	static PaymentServer.Reply addLink(PaymentServer server, PaymentServer.Request r) {
		Account master = masterOf(server, r);
		Account child = server.accounts.get(r.need("slaveAccountId"));
		if (child == null) {
			throw new PaymentServer.Refusal("0404", "Sub account not found");
		}
		String alias = r.need("alias");
		String icon = r.need("icon");
		if (child == master || master.masterAccountId != null) {
			throw new PaymentServer.Refusal("1999", "A sub account cannot add sub accounts");
		}
		if (child.masterAccountId != null || !server.children(child).isEmpty()) {
			throw new PaymentServer.Refusal("1999", "This account is already under parental control or has sub accounts");
		}
		if (server.children(master).size() >= CHILD_COUNT_MAX) {
			throw new PaymentServer.Refusal("1999", "You already have " + CHILD_COUNT_MAX + " sub accounts");
		}
		child.masterAccountId = master.accountId;
		child.alias = alias;
		child.icon = icon;
		return new PaymentServer.Reply();
	}

	static PaymentServer.Reply removeLink(PaymentServer server, PaymentServer.Request r) {
		Account master = masterOf(server, r);
		Account child = childOf(master, server.accounts.get(r.need("slaveAccountId")));
		child.masterAccountId = null;
		child.alias = null;
		child.icon = null;
		for (Card card : server.cards.values()) {
			if (card.account == child && "G".equals(card.blockCode)) {
				card.blockCode = "";
				card.blockDate = "";
			}
		}
		return new PaymentServer.Reply();
	}

	/** Blocks (code G) or unblocks the child card named by card, for its master. */
	static PaymentServer.Reply block(PaymentServer server, PaymentServer.Request r, boolean block) {
		Card card = server.cardOf(r.get("card"), "0404");
		childOf(server.accounts.get(r.need("masterAccountId")), card.account);
		if (block && !card.blockCode.isEmpty()) {
			throw new PaymentServer.Refusal("1999", "The card is already blocked");
		}
		if (!block && !"G".equals(card.blockCode)) {
			throw new PaymentServer.Refusal("1999", "The card is not blocked by its master account");
		}
		card.blockCode = block ? "G" : "";
		card.blockDate = block ? new SimpleDateFormat("yyyyMMdd").format(new Date()) : "";
		return new PaymentServer.Reply();
	}

	static PaymentServer.Reply alertSettings(PaymentServer server, PaymentServer.Request r) {
		Account child = childOf(server.accounts.get(r.need("masterAccountId")), server.accounts.get(r.need("slaveAccountId")));
		List<Object> list = new ArrayList<Object>();
		for (String name : ALERT_CATEGORIES) {
			Map<String, Object> category = new LinkedHashMap<String, Object>();
			category.put("name", name);
			category.put("pref", child.alerts.containsKey(name) ? child.alerts.get(name) : "N");
			list.add(category);
		}
		return new PaymentServer.Reply().put("categoryList", Collections.singletonMap("category", list));
	}

	/** Sets what is given: nickname, icon, online payments (ecommFlag), payment alerts (OTHER) and the alert threshold. */
	static PaymentServer.Reply updateSlaveInfo(PaymentServer server, PaymentServer.Request r) {
		Account child = childOf(server.accounts.get(r.need("masterAccountId")), server.cardOf(r.get("card"), "0404").account);
		String slaveAccountId = r.get("slaveAccountId");
		if (slaveAccountId != null && !slaveAccountId.equals(child.accountId)) {
			throw new PaymentServer.Refusal("0400", "Card and sub account do not match");
		}
		String eCommFlag = r.get("eCommFlag");
		String paymentAlert = r.get("paymentAlert");
		String smsThreshold = r.get("smsThreshold");
		if ((eCommFlag != null && !eCommFlag.matches("[YN]")) || (paymentAlert != null && !paymentAlert.matches("[YN]"))
				|| (smsThreshold != null && !smsThreshold.matches("\\d+(\\.\\d+)?"))) {
			throw new PaymentServer.Refusal("0400", "Invalid setting value");
		}
		if (r.get("alias") != null) {
			child.alias = r.get("alias");
		}
		if (r.get("icon") != null) {
			child.icon = r.get("icon");
		}
		if (eCommFlag != null) {
			child.settings.put("ecommFlag", eCommFlag);
		}
		if (paymentAlert != null) {
			child.alerts.put("OTHER", paymentAlert);
		}
		if (smsThreshold != null) {
			child.settings.put("smsThreshold", smsThreshold);
		}
		return new PaymentServer.Reply();
	}

	/** The account of the card field, which must be the one masterAccountId names. */
	static Account masterOf(PaymentServer server, PaymentServer.Request r) {
		Account master = server.cardOf(r.get("card"), "0404").account;
		if (!master.accountId.equals(r.need("masterAccountId"))) {
			throw new PaymentServer.Refusal("0400", "Card and master account do not match");
		}
		return master;
	}

	/** The child, which must be linked to the master. */
	static Account childOf(Account master, Account child) {
		if (master == null || child == null) {
			throw new PaymentServer.Refusal("0404", "Account not found");
		}
		if (!master.accountId.equals(child.masterAccountId)) {
			throw new PaymentServer.Refusal("0404", "Not a sub account of this account");
		}
		return child;
	}

	/** The account's card, its plastic card first. */
	static Card cardOf(PaymentServer server, Account account) {
		Card found = null;
		for (Card card : server.cards.values()) {
			if (card.account == account && (found == null || ("PC".equals(card.type) && !"PC".equals(found.type)))) {
				found = card;
			}
		}
		if (found == null) {
			throw new PaymentServer.Refusal("1999", "No card for account " + account.accountId);
		}
		return found;
	}

	/** AES/CBC/PKCS5 (PKCS#7) under paymentCodeDecryptKey and paymentCodeIv, Base64, as the app opens it. */
	static String payCode(PaymentServer server, String plain) {
		try {
			Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
			aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(DeploymentKeys.unhex(server.keys.get("paymentCodeDecryptKey")), "AES"),
					new IvParameterSpec(DeploymentKeys.unhex(server.keys.get("paymentCodeIv"))));
			return Base64.getEncoder().encodeToString(aes.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
