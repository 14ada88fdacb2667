/*
 * Submits a split-bill payment as a signed HTTP POST and checks the signature of the reply before
 * reading its result code. callAPI builds the form parameters, joins the same name=value pairs in
 * the same order into one string, hashes it with CryptoServices' HMAC-SHA512 and sends the hash as
 * the sign parameter, keeping it in the inherited sign field. responseHandler extracts the content
 * element and the sign element, recomputes the HMAC over the content and returns
 * SIGNATURE_NOT_MATCH if either is blank or the two differ. Only after that does it map resultCode
 * and copy the messages. Request failures become result codes, and a null response yields null.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.SplitBillPayResultV2;
import com.dortenor.tapandgo.api.model.SplitBillPayResultV2.SplitBillPayResultCode;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Split Bill Pay API version 2.<br>
 * <br>
 * <b>Request parameters</b>:<br>
 * <ul>
 * <li>amount
 * <li>card
 * <li>rcvMsisdn
 * <li>splitBillId
 * <li>senderMsisdn - optional
 * <li>os
 * <li>osVer
 * <li>sign - The signature of effective parameters
 * <li>timestamp
 * </ul>
 * <br>
 * <br>
 * <b>Response parameters</b>:<br>
 * <ul>
 * <li>result code
 * <li>Chinese message
 * <li>English message
 * <li>signature - HMac SHA512 of content
 * </ul>
 */
public class SplitBillPayApiV2 extends AbstractApiV2 {

	// Request parameters.
	protected final String REQ_PARM_KEY_AMOUNT = "amount";
	/**
	 * These names are used both in the parameter list and in the signed string, so the two stay in
	 * step as long as each is changed only here.
	 */
	protected final String REQ_PARM_KEY_CARD = "card";
	protected final String REQ_PARM_KEY_RCV_MSISDN = "rcvMsisdn";
	protected final String REQ_PARM_KEY_SENDER_MSISDN = "senderMsisdn";
	protected final String REQ_PARM_KEY_SPLIT_BILL_ID = "splitBillId";
	public static final String SMS_LANGUAGE_CHINESE = "E";
	public static final String SMS_LANGUAGE_ENGLISH = "E";

	/**
	 * All request values are kept as strings and sent unchanged; timestamp comes from the caller
	 * rather than being generated here, and it is both sent and signed.
	 */
	private String amount;
	private String encryptCardInfo;
	private String rcvMsisdn;
	private String senderMsisdn;
	private String splitBillId;
	private String timestamp;

	// Result Code
	protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";
	protected static final String RESULT_CODE_INPUT_VALUE_NOT_COMPLETED = "1997";
	protected static final String RESULT_CODE_GET_EXCEPTION_FORM_FD = "1999";
	protected static final String RESULT_CODE_SENDER_PROFILE_NOT_FOUND_IMSI = "1G18";
	protected static final String RESULT_CODE_SENDER_PROFILE_NOT_MATCH_MASKEDPAN = "1G19";
	protected static final String RESULT_CODE_RECEIVER_PROFILE_NOT_FOUND_IMSI = "1G20";
	protected static final String RESULT_CODE_RECEIVER_CARD_INACTIVE = "1G21";
	protected static final String RESULT_CODE_RECEIVER_P2P_DISABLED = "1G22";
	protected static final String RESULT_CODE_RECEIVER_PROFILE_NOT_FOUND_MSISDN = "1G23";
	protected static final String RESULT_CODE_SENDER_CARD_IS_SAME_WITH_RECEIVER = "1G33";
	protected static final String RESULT_CODE_ACCOUNT_NO_ACTIVE_CARD_EXCEPTION = "1G05";
	protected static final String RESULT_CODE_ACCOUNT_NO_ACTIVE_SIM_EXCEPTION = "1G06";
	protected static final String RESULT_CODE_ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION = "1G07";
	protected static final String RESULT_CODE_BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME = "0461";
	protected static final String RESULT_CODE_BAD_REQUEST_INCORRECT_SIGNATURE = "0462";

	public SplitBillPayApiV2(String encryptCardInfo, String senderMsisdn,
			String rcvMsisdn, String splitBillId, String amount,
			String timestamp) {
		this.encryptCardInfo = encryptCardInfo;
		this.senderMsisdn = senderMsisdn;
		this.rcvMsisdn = rcvMsisdn;
		this.splitBillId = splitBillId;
		this.amount = amount;
		this.timestamp = timestamp;
	}

	/**
	 * Process the HTTP response from server<br>
	 * <br>
	 * The response data content will parsed and converted to an
	 * SplitBillPayResultV2 instance<br>
	 * 
	 * @param response
	 * @return SplitBillPayResultV2
	 */
	@Override
	protected SplitBillPayResultV2 responseHandler(HttpResponse response) {
		// Stays null when response is null, so callAPI then returns null.
		SplitBillPayResultV2 result = null;
		if (response != null) {
			try {
				result = new SplitBillPayResultV2();
				String xmlString = EntityUtils.toString(response.getEntity());
				Log.d("testing", "SplitBillPayApiV2, xml: " + xmlString);

				// The text of the content element, taken with the inherited getXmlTagContent, is
				// what the signature is checked against; the sign element is read by XPath.
				String contentXml = getXmlTagContent(xmlString, "content");
				String responseSignature = XmlUtilities
						.getNodeValueByXPath(xmlString, "/result/sign");

				Log.d("testing", "SplitBillPayApiV2, content xml: " + contentXml);
				Log.d("testing", "SplitBillPayApiV2, sign xml: " + responseSignature);

				// A missing or blank content or sign stops processing at once: the result carries
				// only SIGNATURE_NOT_MATCH, with no HTTP status, response code or messages.
				if (StringUtilities.isNullOrTrimmedEmpty(contentXml)
						|| StringUtilities.isNullOrTrimmedEmpty(responseSignature)) {
					result.setResultCode(SplitBillPayResultCode.SIGNATURE_NOT_MATCH);
					return result;
				}

				// The HMAC-SHA512 of the content is recomputed locally, and the comparison below
				// ignores letter case.
				String hashSignature = CryptoServices
						.generateHmacSha512Signature(contentXml);
				Log.d("testing", "SplitBillPayApiV2, hash sign xml: "
						+ hashSignature);

				// A null local hash counts as a mismatch, as does any difference from the received
				// sign.
				if (hashSignature == null
						|| !hashSignature.equalsIgnoreCase(responseSignature)) {
					result.setResultCode(SplitBillPayResultCode.SIGNATURE_NOT_MATCH);
					return result;
				}

				// The HTTP status is recorded only once the signature has matched.
				result.setHttpResultCode(response.getStatusLine()
						.getStatusCode());

				// Codes and messages are read from under /result/content, the part of the reply
				// the signature covers.
				String responseResultCode = XmlUtilities
						.getNodeValueByXPath(
								xmlString,
								"/result/content/resultCode");
				result.setResponseResultCode(responseResultCode);

				// Unknown codes and a missing resultCode both end as UNEXPECTED_ERROR, while the
				// raw string stays in responseResultCode.
				if (responseResultCode != null) {
					if (responseResultCode
							.equals("0")) {
						Log.d("testing", "request success");
						result.setResultCode(SplitBillPayResultCode.SUCCESS);
					} else if (responseResultCode
							.equals("0400")) {
						result.setResultCode(SplitBillPayResultCode.BAD_REQUEST);
					} else if (responseResultCode
							.equals("0404")) {
						result.setResultCode(SplitBillPayResultCode.NOT_FOUND);
					} else if (responseResultCode
							.equals(RESULT_CODE_PSG_NO_RESPONSE)) {
						result.setResultCode(SplitBillPayResultCode.PSG_NO_RESPONSE);
					} else if (responseResultCode
							.equals(RESULT_CODE_INPUT_VALUE_NOT_COMPLETED)) {
						result.setResultCode(SplitBillPayResultCode.INPUT_VALUE_NOT_COMPLETED);
					} else if (responseResultCode
							.equals(RESULT_CODE_GET_EXCEPTION_FORM_FD)) {
						result.setResultCode(SplitBillPayResultCode.GET_EXCEPTION_FORM_FD);
					} else if (responseResultCode
							.equals(RESULT_CODE_SENDER_PROFILE_NOT_FOUND_IMSI)) {
						result.setResultCode(SplitBillPayResultCode.SENDER_PROFILE_NOT_FOUND_IMSI);
					} else if (responseResultCode
							.equals(RESULT_CODE_SENDER_PROFILE_NOT_MATCH_MASKEDPAN)) {
						result.setResultCode(SplitBillPayResultCode.SENDER_PROFILE_NOT_MATCH_MASKEDPAN);
					} else if (responseResultCode
							.equals(RESULT_CODE_RECEIVER_PROFILE_NOT_FOUND_IMSI)) {
						result.setResultCode(SplitBillPayResultCode.RECEIVER_PROFILE_NOT_FOUND_IMSI);
					} else if (responseResultCode
							.equals(RESULT_CODE_RECEIVER_CARD_INACTIVE)) {
						result.setResultCode(SplitBillPayResultCode.RECEIVER_CARD_INACTIVE);
					} else if (responseResultCode
							.equals(RESULT_CODE_RECEIVER_P2P_DISABLED)) {
						result.setResultCode(SplitBillPayResultCode.RECEIVER_P2P_DISABLED);
					} else if (responseResultCode
							.equals(RESULT_CODE_RECEIVER_PROFILE_NOT_FOUND_MSISDN)) {
						result.setResultCode(SplitBillPayResultCode.RECEIVER_PROFILE_NOT_FOUND_MSISDN);
					} else if (responseResultCode
							.equals(RESULT_CODE_SENDER_CARD_IS_SAME_WITH_RECEIVER)) {
						result.setResultCode(SplitBillPayResultCode.SENDER_CARD_IS_SAME_WITH_RECEIVER);
					} else if (responseResultCode
							.equals(RESULT_CODE_ACCOUNT_NO_ACTIVE_CARD_EXCEPTION)) {
						result.setResultCode(SplitBillPayResultCode.ACCOUNT_NO_ACTIVE_CARD_EXCEPTION);
					} else if (responseResultCode
							.equals(RESULT_CODE_ACCOUNT_NO_ACTIVE_SIM_EXCEPTION)) {
						result.setResultCode(SplitBillPayResultCode.ACCOUNT_NO_ACTIVE_SIM_EXCEPTION);
					} else if (responseResultCode
							.equals(RESULT_CODE_ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION)) {
						result.setResultCode(SplitBillPayResultCode.ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION);
					} else if (responseResultCode
							.equals(RESULT_CODE_BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME)) {
						result.setResultCode(SplitBillPayResultCode.BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME);
					} else if (responseResultCode
							.equals(RESULT_CODE_BAD_REQUEST_INCORRECT_SIGNATURE)) {
						result.setResultCode(SplitBillPayResultCode.BAD_REQUEST_INCORRECT_SIGNATURE);
					} else {
						Log.e("testing", "result_code unexpected: "
								+ responseResultCode);
						result.setResultCode(SplitBillPayResultCode.UNEXPECTED_ERROR);
					}
				} else {
					Log.e("testing", "result_code is null");
					result.setResultCode(SplitBillPayResultCode.UNEXPECTED_ERROR);
				}

				// Messages are copied whatever the result code, including SUCCESS and
				// UNEXPECTED_ERROR.
				result.setChiMsg(XmlUtilities.getNodeValueByXPath(xmlString,
						"/result/content/chiMsg"));
				result.setEngMsg(XmlUtilities.getNodeValueByXPath(xmlString,
						"/result/content/engMsg"));
				result.setInternalMsg(XmlUtilities.getNodeValueByXPath(
						xmlString, "/result/content/internal"));
			} catch (Exception e) {
				// The result built so far is returned with SOCKET_TIMEOUT or UNEXPECTED_ERROR;
				// fields set before the failure keep their values and later ones stay unset.
				Log.e("testing", "unexpected exception occurs", e);
				// Reading the entity can itself time out after the response has arrived, hence
				// this timeout check besides the one in callAPI.
				if (e instanceof SocketTimeoutException) {
					result.setResultCode(SplitBillPayResultCode.SOCKET_TIMEOUT);
				} else {
					result.setResultCode(SplitBillPayResultCode.UNEXPECTED_ERROR);
				}
			}
		}
		return result;
	}

	@Override
	public SplitBillPayResultV2 callAPI(Context context) {
		SplitBillPayResultV2 result = null;
		// Offline calls skip signing and networking and return NO_INTERNET.
		boolean isInternetConnected = isInternetConnected(context);
		if (isInternetConnected) {
			List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();

			parameters.add(new BasicNameValuePair(REQ_PARM_KEY_AMOUNT, amount));
			parameters.add(new BasicNameValuePair(REQ_PARM_KEY_CARD,
					encryptCardInfo));
			parameters.add(new BasicNameValuePair("os", "A"));
			parameters.add(new BasicNameValuePair("osVer",
					CommonUtilities.getOSVersion()));
			parameters
					.add(new BasicNameValuePair(REQ_PARM_KEY_RCV_MSISDN,
							rcvMsisdn));
			// senderMsisdn is optional: when it is null it is left out of both the parameter list
			// and the signed string, so the two still agree.
			if (senderMsisdn != null) {
				parameters.add(new BasicNameValuePair(REQ_PARM_KEY_SENDER_MSISDN, senderMsisdn));
			}
			parameters.add(new BasicNameValuePair(REQ_PARM_KEY_SPLIT_BILL_ID,
					splitBillId));
			parameters.add(new BasicNameValuePair("timestamp",
					timestamp));

			// The signature covers the parameters in the same order as sent
			sign = REQ_PARM_KEY_AMOUNT + "=" + amount
					+ "&" + REQ_PARM_KEY_CARD + "=" + encryptCardInfo + "&"
					+ "os" + "=" + "A" + "&"
					+ "osVer" + "="
					+ CommonUtilities.getOSVersion() + "&"
					+ REQ_PARM_KEY_RCV_MSISDN + "=" + rcvMsisdn
					+ (senderMsisdn != null 
						? "&" + REQ_PARM_KEY_SENDER_MSISDN + "=" + senderMsisdn
						: "") + "&"
					+ REQ_PARM_KEY_SPLIT_BILL_ID + "=" + splitBillId + "&"
					+ "timestamp" + "=" + timestamp;
			// Values are joined raw, without URL encoding, and a null value becomes the text
			// "null". With no sender, the string reads
			// "amount=10&card=C&os=A&osVer=V&rcvMsisdn=R&splitBillId=S&timestamp=T".
			Log.d("testing", "sign: " + sign);
			// The plain string is replaced by its HMAC-SHA512, so the inherited sign field ends up
			// holding the hash rather than the joined text.
			sign = CryptoServices
					.generateHmacSha512Signature(sign);
			Log.d("testing", "sign hash: " + sign);
			// Added after the signed string is built, so the sign parameter never covers itself.
			parameters.add(new BasicNameValuePair("sign",
					sign));

			// Unlike the card-info APIs that put data in the path, this call sends everything, the
			// card included, in the POST body.
			String serviceUrl = "https://api.wallet.example/wallet/v2/splitBill/pay";
			Log.d("testing", serviceUrl);
			try {
				// POST with the form parameters, using a keystore built from the bundled
				// server_cert raw resource and the password from CommonUtilities.
				HttpResponse response = HttpUtilities.executeHttpPost(
						serviceUrl,
						parameters,
						HttpUtilities.getKeyStore(context.getResources()
								.openRawResource(R.raw.server_cert),
								CommonUtilities.retrieveHttpKeystorePassword()));
				result = responseHandler(response);
			} catch (SocketTimeoutException e) {
				result = new SplitBillPayResultV2();
				result.setResultCode(SplitBillPayResultCode.SOCKET_TIMEOUT);
			} catch (ConnectTimeoutException e) {
				result = new SplitBillPayResultV2();
				result.setResultCode(SplitBillPayResultCode.CONNECTION_TIMEOUT);
			} catch (Exception e) {
				e.printStackTrace();
				String errorMess = e.getMessage();
				result = new SplitBillPayResultV2();
				result.setResultCode(SplitBillPayResultCode.UNEXPECTED_ERROR);
				result.setEngMsg(errorMess);
				result.setChiMsg(errorMess);
				result.setInternalMsg(errorMess);
			} finally {
				// Runs after success and failure alike; responseHandler has already read the
				// entity by then, so closing cannot cut off the body.
				HttpUtilities.closeConnection();
			}
		} else {
			// Reached only when the connectivity check fails; the result carries NO_INTERNET and
			// nothing else.
			result = new SplitBillPayResultV2();
			result.setResultCode(SplitBillPayResultCode.NO_INTERNET);
		}
		return result;
	}

}
