/*
 * Fetches a card's account balances from the wallet server and turns the XML reply into a
 * CardBalanceResult. callAPI builds the form parameters and an HMAC-SHA512 signature over them,
 * then sends them by HTTPS POST using a key store loaded from the raw server_cert resource. It
 * passes the response to responseHandler, which maps the server's result_code to a
 * CardBalanceResultCode. On success it calls nodeListToAccountBalanceList to build one
 * AccountBalance per account_balance node. Network failures and a missing connection never reach
 * the handler; callAPI turns them into a result carrying only a code.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.CardBalanceResult;
import com.dortenor.tapandgo.api.model.CardBalanceResult.AccountBalance;
import com.dortenor.tapandgo.api.model.CardBalanceResult.CardBalanceResultCode;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;

import java.net.SocketTimeoutException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.NodeList;

public class CardBalanceAPI extends AbstractAPI {

	/**
	 * Server result codes, compared by exact string equality in responseHandler; "0", "0400" and
	 * "0404" are matched as literals there instead.
	 */
	protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";
	protected static final String RESULT_CODE_PROFILE_NOT_FOUND_IMSI = "1D01";
	protected static final String RESULT_CODE_PROFILE_NOT_MATCH_MASKEDPAN = "1D02";
	protected static final String RESULT_CODE_ACCOUNT_NO_ACTIVE_CARD_EXCEPTION = "1D05";
	protected static final String RESULT_CODE_ACCOUNT_NO_ACTIVE_SIM_EXCEPTION = "1D06";
	protected static final String RESULT_CODE_ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION = "1D07";
	protected static final String RESULT_CODE_INPUT_VALUE_NOT_COMPLETED = "1997";
	protected static final String RESULT_CODE_REJECTED_BY_FD = "1999";

	/**
	 * Request keys; they appear both as form parameter names and inside the signed string in
	 * callAPI, so both uses must stay in step.
	 */
	protected final String REQ_PARM_KEY_MASTER_ACCOUNT_ID = "masterAccountId";
	protected final String REQ_PARM_KEY_CARD = "card";
	protected final String REQ_PARM_KEY_TIMESTAMP = "timestamp";
	protected final String REQ_PARM_KEY_SIGN = "sign";

	/**
	 * Absolute path that selects every account_balance node; the four names below are read
	 * relative to each of those nodes.
	 */
	public static final String RESULT_XPATH_RESULT_ACCOUNT_BALANCE = "/result/balances/account_balance";
	public static final String RESULT_XPATH_RESULT_ACCOUNT_BALANCE_AMOUNT = "amount";
	public static final String RESULT_XPATH_RESULT_ACCOUNT_BALANCE_CURRENCY = "currency";
	public static final String RESULT_XPATH_RESULT_ACCOUNT_BALANCE_MAX_LIMIT = "max_limit";
	public static final String RESULT_XPATH_RESULT_ACCOUNT_BALANCE_AVAILABLE_TOPUP = "available_topup";

	private String encryptCardInfo;
	/**
	 * Fixed once at construction as epoch milliseconds, so every callAPI on the same instance
	 * sends and signs the same timestamp.
	 */
	private String timestamp;

	private String masterAccountId;

	/**
	 * Leaves masterAccountId null, so callAPI leaves that pair out of the signed string.
	 */
	public CardBalanceAPI(String userIdentityType, String encryptCardInfo) {
		this.userIdentityType = userIdentityType;
		this.encryptCardInfo = encryptCardInfo;
		this.timestamp = "" + new Date().getTime();
	}

	public CardBalanceAPI(String masterAccountId, String userIdentityType, String encryptCardInfo) {
		this.userIdentityType = userIdentityType;
		this.encryptCardInfo = encryptCardInfo;
		this.masterAccountId = masterAccountId;
		this.timestamp = "" + new Date().getTime();
	}

	/**
	 * Returns null when response is null; otherwise it always returns a result whose code is set,
	 * even if parsing fails partway.
	 */
	@Override
	protected CardBalanceResult responseHandler(HttpResponse response) {
		CardBalanceResult result = null;

		if (response != null) {
			try {
				// Created before parsing, so an exception later returns whatever was set so far,
				// with the result code set to UNEXPECTED_ERROR, e.g. when an amount does not parse.
				result = new CardBalanceResult();
				String xml = EntityUtils.toString(response.getEntity());
				Log.d("testing", "CardBalanceResult, xml: " + xml);

				result.setHttpResultCode(response.getStatusLine()
						.getStatusCode());

				String responseResultCode = XmlUtilities.getNodeValueByXPath(xml,
						"/result/result_code");
				result.setResponseResultCode(responseResultCode);
				// set result code
				if (responseResultCode != null) {
					// Only the exact string "0" counts as success, and only then are balances
					// parsed; every other code yields no balance list.
					if (responseResultCode.equals("0")) {// 0
						Log.d("testing", "request success");
						result.setResultCode(CardBalanceResultCode.SUCCESS);
						NodeList nodeList = XmlUtilities.getNodeListByXPath(xml, RESULT_XPATH_RESULT_ACCOUNT_BALANCE);
						List<AccountBalance> accountBalanceList = nodeListToAccountBalanceList(nodeList, result);
						result.setAccountBalances(accountBalanceList);

					} else if (responseResultCode.equals("0400")) {// 0400
						result.setResultCode(CardBalanceResultCode.BAD_REQUEST);
					} else if (responseResultCode.equals("0404")) {// 0404
						result.setResultCode(CardBalanceResultCode.NOT_FOUND);
					}else if (responseResultCode.equals(RESULT_CODE_PSG_NO_RESPONSE)) {// 0444
						result.setResultCode(CardBalanceResultCode.PSG_NO_RESPONSE);
					}else if (responseResultCode.equals(RESULT_CODE_PROFILE_NOT_FOUND_IMSI)) {// 1D01
						result.setResultCode(CardBalanceResultCode.PROFILE_NOT_FOUND_IMSI);
					}else if (responseResultCode.equals(RESULT_CODE_PROFILE_NOT_MATCH_MASKEDPAN)) {// 1D02
						result.setResultCode(CardBalanceResultCode.PROFILE_NOT_MATCH_MASKEDPAN);
					}else if (responseResultCode.equals(RESULT_CODE_ACCOUNT_NO_ACTIVE_CARD_EXCEPTION)) {// 1D05
						result.setResultCode(CardBalanceResultCode.ACCOUNT_NO_ACTIVE_CARD_EXCEPTION);
					}else if (responseResultCode.equals(RESULT_CODE_ACCOUNT_NO_ACTIVE_SIM_EXCEPTION)) {// 1D06
						result.setResultCode(CardBalanceResultCode.ACCOUNT_NO_ACTIVE_SIM_EXCEPTION);
					}else if (responseResultCode.equals(RESULT_CODE_ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION)) {// 1D07
						result.setResultCode(CardBalanceResultCode.ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION);
					}else if (responseResultCode.equals(RESULT_CODE_INPUT_VALUE_NOT_COMPLETED)) {// 1997
						result.setResultCode(CardBalanceResultCode.INPUT_VALUE_NOT_COMPLETED);
					}else if (responseResultCode.equals(RESULT_CODE_REJECTED_BY_FD)) {// 1999
						result.setResultCode(CardBalanceResultCode.REJECTED_BY_FD);
					} else {
						// Any code not listed above, for example "0500", lands here.
						Log.e("testing", "result_code unexpected: "
								+ responseResultCode);
						result.setResultCode(CardBalanceResultCode.UNEXPECTED_ERROR);
					}
				} else {
					Log.e("testing", "result_code is null");
					result.setResultCode(CardBalanceResultCode.UNEXPECTED_ERROR);
				}

				// set messages
				result.setChiMsg(XmlUtilities.getNodeValueByXPath(xml,
						"/result/messages/chi_msg"));
				// The three message lookups run for every result code, but they are skipped when
				// balance parsing throws, leaving the messages unset.
				result.setEngMsg(XmlUtilities.getNodeValueByXPath(xml,
						"/result/messages/eng_msg"));
				result.setInternalMsg(XmlUtilities.getNodeValueByXPath(xml,
						"/result/messages/internal"));

			} catch (Exception e) {
				Log.e("testing", "unexpected exception occurs", e);
				// The exception is logged, not rethrown, so callAPI sees a normal result.
				result.setResultCode(CardBalanceResultCode.UNEXPECTED_ERROR);
			}
		}
		return result;
	}

	/**
	 * Returns NO_INTERNET without sending anything when there is no connection; otherwise it
	 * returns the handler's result or a timeout or error code.
	 */
	@Override
	public CardBalanceResult callAPI(Context context) {
		CardBalanceResult result;
		if (isInternetConnected(context)) {
			String urlString = "https://wallet.example/walletmt/v2/card/balanceV2";
			List<BasicNameValuePair> httpParams = new ArrayList<BasicNameValuePair>();
			httpParams.add(new BasicNameValuePair(
					"os", "A"));
			httpParams.add(new BasicNameValuePair(
					"osVer", CommonUtilities.getOSVersion()));
			// This pair is added even when masterAccountId is null, although the signed string
			// below includes it only when it is non-null.
			httpParams.add(new BasicNameValuePair(this.REQ_PARM_KEY_MASTER_ACCOUNT_ID, masterAccountId));
			httpParams.add(new BasicNameValuePair(this.REQ_PARM_KEY_CARD, encryptCardInfo));// encrypt card info
			httpParams.add(new BasicNameValuePair(this.REQ_PARM_KEY_TIMESTAMP, timestamp));
			httpParams.add(new BasicNameValuePair("userIdentityType", userIdentityType));

			// http signature
			sign = this.REQ_PARM_KEY_CARD + "=" + encryptCardInfo
					+ (masterAccountId != null ? ("&" + this.REQ_PARM_KEY_MASTER_ACCOUNT_ID + "=" + masterAccountId) : "") + "&"
					+ "os" + "=" + "A" + "&"
					+ "osVer" + "=" + CommonUtilities.getOSVersion() + "&"
					+ this.REQ_PARM_KEY_TIMESTAMP + "=" + timestamp + "&"
					+ "userIdentityType" + "=" + userIdentityType;
			Log.d("testing", "sign: " + sign);
			// HMAC-SHA512 over the joined pairs, whose keys run in alphabetical order (card,
			// masterAccountId, os, osVer, timestamp, userIdentityType), e.g.
			// card=X&os=A&osVer=4.4&timestamp=1234567890123&userIdentityType=Y. A new parameter
			// has to go into both httpParams and this string in that order, or the signature
			// changes.
			sign = CryptoServices.generateHmacSha512Signature(sign);
			Log.d("testing", "sign hash: " + sign);

			// The signature goes in last and is not itself part of the signed string.
			httpParams.add(new BasicNameValuePair(this.REQ_PARM_KEY_SIGN, sign));

			Log.d("testing", urlString);

			try {
				// The key store is built from the bundled server certificate and handed to the
				// POST, so the connection is made against that certificate.
				KeyStore keyStore = HttpUtilities
						.getKeyStore(
								context.getResources()
										.openRawResource(R.raw.server_cert),
								CommonUtilities.retrieveHttpKeystorePassword());

				HttpResponse response = HttpUtilities
						.executeHttpPost(urlString, httpParams, keyStore);
				result = responseHandler(response);
			} catch (SocketTimeoutException e) {
				// The timeout catches must come before the general Exception catch, which Java
				// would otherwise reject as unreachable.
				result = new CardBalanceResult();
				result.setResultCode(CardBalanceResultCode.SOCKET_TIMEOUT);
			} catch (ConnectTimeoutException e) {
				result = new CardBalanceResult();
				result.setResultCode(CardBalanceResultCode.CONNECTION_TIMEOUT);
			} catch (Exception e) {
				e.printStackTrace();

				// The exception message, possibly null, is copied into all three message fields so
				// that any of them can be shown.
				String exMsg = e.getMessage();
				result = new CardBalanceResult();
				result.setResultCode(CardBalanceResultCode.UNEXPECTED_ERROR);
				result.setEngMsg(exMsg);
				result.setChiMsg(exMsg);
				result.setInternalMsg(exMsg);
			} finally {
				// Runs after the handler has read the entity and also on every failure path inside
				// the try.
				HttpUtilities.closeConnection();
			}
		} else {
			result = new CardBalanceResult();
			result.setResultCode(CardBalanceResultCode.NO_INTERNET);
		}

		return result;
	}

	/**
	 * Returns null when there are no nodes, when the four value lists differ in length, or when
	 * they are empty; the lists are paired by index.
	 */
	private List<AccountBalance> nodeListToAccountBalanceList(NodeList nodeList, CardBalanceResult result) {
		List<AccountBalance> accountBalanceList = null;
		if (nodeList != null) {
			List<String> accountBalanceAmountList = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_RESULT_ACCOUNT_BALANCE_AMOUNT);
			List<String> accountBalanceCurrencyList = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_RESULT_ACCOUNT_BALANCE_CURRENCY);
			List<String> accountBalanceMaxLimitList = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_RESULT_ACCOUNT_BALANCE_MAX_LIMIT);
			List<String> accountBalanceAvailableTopupList = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_RESULT_ACCOUNT_BALANCE_AVAILABLE_TOPUP);

			// With two nodes, amounts ["100.5","20"] and currencies ["HKD","HKD"] plus two values
			// in each other list give two AccountBalance entries.
			if ((accountBalanceAmountList.size() == accountBalanceCurrencyList.size()) &&
					(accountBalanceCurrencyList.size() == accountBalanceMaxLimitList.size()) &&
					(accountBalanceMaxLimitList.size() == accountBalanceAvailableTopupList.size()) &&
					(accountBalanceAmountList.size() > 0)) {
				accountBalanceList = new ArrayList<AccountBalance>();
				AccountBalance accountBalance;
				for (int i = 0; i < accountBalanceAmountList.size(); i++) {
					// The inner class needs an enclosing CardBalanceResult instance, which is why
					// result is passed in.
					accountBalance = result.new AccountBalance();
					// A non-numeric amount or max_limit throws NumberFormatException, which
					// responseHandler catches as UNEXPECTED_ERROR.
					accountBalance.setAccountBalanceAmount(Float.parseFloat(accountBalanceAmountList.get(i)));
					accountBalance.setAccountBalanceCurrency(accountBalanceCurrencyList.get(i));
					accountBalance.setAccountBalanceMaxLimit(Float.parseFloat(accountBalanceMaxLimitList.get(i)));
					// A blank or whitespace-only available_topup becomes 0 instead of throwing.
					accountBalance.setAccountBalanceAvailableTopup(
							StringUtilities.isNullOrTrimmedEmpty(accountBalanceAvailableTopupList.get(i)) ? 0 : Float.parseFloat(accountBalanceAvailableTopupList.get(i)));
					accountBalanceList.add(accountBalance);
				}
			} else {
				Log.d("testing", "CardBalanceAPI, AccountBalances pair number does not match");
			}
		} else {
			Log.d("testing", "CardBalanceAPI, no AccountBalances in nodelist");
		}

		return accountBalanceList;
	}
}
