/*
 * Submits a split-bill request as a signed HTTPS POST and turns the signed XML reply into a
 * SubmitSplitBillResultV2. callAPI first checks connectivity. It then posts the constructor's
 * values together with os, osVer and an HMAC-SHA512 sign computed over the same pairs, and passes
 * the response to responseHandler. responseHandler checks the reply's sign against an HMAC of its
 * content element. It then maps /result/content/resultCode to a SubmitSplitBillResultCode and
 * copies the split-bill id and messages. Network failures and exceptions become result codes
 * instead of being thrown, but a null response yields a null result.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.SubmitSplitBillResultV2;
import com.dortenor.tapandgo.api.model.SubmitSplitBillResultV2.SubmitSplitBillResultCode;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class SubmitSplitBillApiV2 extends AbstractApiV2 {

	/**
	 * XPath of the split-bill id, read by responseHandler only when resultCode is "0"; every other
	 * code leaves the id unset.
	 */
	protected static final String RESULT_XPATH_SPLIT_BILL_ID = "/result/content/payload/splitBillId";

	/**
	 * Constructor values, each sent once as a request parameter and once inside the signed string;
	 * none is checked for null or empty in this class.
	 */
	private String encryptedCardInfo;
	private String ownerMsisdn;
	private String eventName;
	private String eventTimestamp;
	private String totalAmount;
	private String ownerAmount;
	private String debtors;

	/**
	 * Sent under the key "timestamp", separate from eventTimestamp, and signed like the other
	 * values.
	 */
	private String timestamp;
	
	/**
	 * Parameter names used both for the posted pairs and for signString in callAPI, so a rename
	 * changes the request and the signature input together.
	 */
	protected final String REQ_PARM_KEY_CARD = "card";
	protected final String REQ_PARM_KEY_DEBTORS = "debtors";
	protected final String REQ_PARM_KEY_EVENT_NAME = "eventName";
	protected final String REQ_PARM_KEY_EVENT_TIMESTAMP = "eventTimestamp";
	protected final String REQ_PARM_KEY_OWNER_AMOUNT = "ownerAmount";
	protected final String REQ_PARM_KEY_OWNER_MSISDN = "ownerMsisdn";
	protected final String REQ_PARM_KEY_TOTAL_AMOUNT = "totalAmount";

	/**
	 * Server codes compared exactly with equals against resultCode; anything other than these,
	 * "0", "0400" or "0404" falls through to UNEXPECTED_ERROR.
	 */
	protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";
	protected static final String RESULT_CODE_INPUT_VALUE_NOT_COMPLETED = "1997";
	protected static final String RESULT_CODE_GET_EXCEPTION_FORM_FD = "1999";
	protected static final String RESULT_CODE_BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME = "0461";
	protected static final String RESULT_CODE_BAD_REQUEST_INCORRECT_SIGNATURE = "0462";

	/**
	 * Only stores the values; nothing is sent until callAPI runs.
	 */
	public SubmitSplitBillApiV2(String encryptedCardInfo, String ownerMsisdn,
			String eventName, String eventTimestamp, String totalAmount,
			String ownerAmount, String debtors, String timestamp) {
		this.encryptedCardInfo = encryptedCardInfo;
		this.ownerMsisdn = ownerMsisdn;
		this.eventName = eventName;
		this.eventTimestamp = eventTimestamp;
		this.totalAmount = totalAmount;
		this.ownerAmount = ownerAmount;
		this.debtors = debtors;
		this.timestamp = timestamp;
	}

	// returns null if the response is null or cannot be parsed
	@Override
	protected SubmitSplitBillResultV2 responseHandler(HttpResponse httpResponse) {
		// If reading or parsing throws after this point, the exception is logged and the result is
		// returned with SOCKET_TIMEOUT or UNEXPECTED_ERROR, not null.
		SubmitSplitBillResultV2 result = null;

		if (httpResponse != null) {
			try {
				result = new SubmitSplitBillResultV2();

				// Reads the whole body into one string that every later lookup parses, so the
				// entity is consumed only once.
				String xml = EntityUtils.toString(httpResponse.getEntity());

				Log.d("testing", "SubmitSplitBillApiV2, xml: " + xml);

				// The content element is taken as text by getXmlTagContent, and that text, not a
				// parsed value, is what the HMAC below is computed over.
				String xmlContent = this.getXmlTagContent(xml, "content");
				String xmlSign = XmlUtilities.getNodeValueByXPath(xml,
						"/result/sign");

				Log.d("testing", "SubmitSplitBillApiV2, content xml: "
						+ xmlContent);
				Log.d("testing", "SubmitSplitBillApiV2, sign xml: " + xmlSign);

				// HMAC-SHA512 of the content text, compared below with the reply's sign ignoring
				// case.
				String contentHashSign = CryptoServices
						.generateHmacSha512Signature(xmlContent);

				Log.d("testing", "SubmitSplitBillApiV2, hash sign xml: "
						+ contentHashSign);

				// The sign check applies only to non-blank content: then a missing sign or a
				// differing HMAC ends with SIGNATURE_NOT_MATCH, returned before the HTTP status,
				// resultCode and messages are set. With blank content the check is skipped and
				// processing continues.
				if (!StringUtilities.isNullOrTrimmedEmpty(xmlContent)) {
					if (StringUtilities.isNullOrTrimmedEmpty(xmlSign)
							|| !contentHashSign.equalsIgnoreCase(xmlSign)) {
						result.setResultCode(SubmitSplitBillResultCode.SIGNATURE_NOT_MATCH);
						return result;
					}
				}

				// Recorded only after the sign check passed or was skipped.
				result.setHttpResultCode(httpResponse.getStatusLine()
						.getStatusCode());

				String result_code = XmlUtilities.getNodeValueByXPath(xml,
						"/result/content/resultCode");
				result.setResponseResultCode(result_code);

				// If the lookup returns null, the result is UNEXPECTED_ERROR. Matching is exact,
				// so "00" is not success; "0462" maps to BAD_REQUEST_INCORRECT_SIGNATURE, a code
				// sent in the reply, unlike SIGNATURE_NOT_MATCH set above by the local check.
				if (result_code != null) {
					if (result_code.equals("0")) {
						Log.d("testing", "request success");
						result.setResultCode(SubmitSplitBillResultCode.SUCCESS);

						String splitBillId = XmlUtilities.getNodeValueByXPath(
								xml, RESULT_XPATH_SPLIT_BILL_ID);
						result.setSplitBillId(splitBillId);
					} else if (result_code
							.equals("0400")) {
						result.setResultCode(SubmitSplitBillResultCode.BAD_REQUEST);
					} else if (result_code
							.equals("0404")) {
						result.setResultCode(SubmitSplitBillResultCode.NOT_FOUND);
					} else if (result_code
							.equals(RESULT_CODE_PSG_NO_RESPONSE)) {
						result.setResultCode(SubmitSplitBillResultCode.PSG_NO_RESPONSE);
					} else if (result_code
							.equals(RESULT_CODE_BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME)) {
						result.setResultCode(SubmitSplitBillResultCode.BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME);
					} else if (result_code
							.equals(RESULT_CODE_BAD_REQUEST_INCORRECT_SIGNATURE)) {
						result.setResultCode(SubmitSplitBillResultCode.BAD_REQUEST_INCORRECT_SIGNATURE);
					} else if (result_code
							.equals(RESULT_CODE_INPUT_VALUE_NOT_COMPLETED)) {
						result.setResultCode(SubmitSplitBillResultCode.INPUT_VALUE_NOT_COMPLETED);
					} else if (result_code
							.equals(RESULT_CODE_GET_EXCEPTION_FORM_FD)) {
						result.setResultCode(SubmitSplitBillResultCode.GET_EXCEPTION_FORM_FD);
					} else {
						Log.e("testing", "result_code unexpected: "
								+ result_code);

						result.setResultCode(SubmitSplitBillResultCode.UNEXPECTED_ERROR);
					}
				} else {
					Log.e("testing", "result_code is null");
					result.setResultCode(SubmitSplitBillResultCode.UNEXPECTED_ERROR);
				}

				// Messages are copied for every outcome past the sign check, success or failure.
				String chiMsg = XmlUtilities.getNodeValueByXPath(xml,
						"/result/content/chiMsg");
				result.setChiMsg(chiMsg);
				String engMsg = XmlUtilities.getNodeValueByXPath(xml,
						"/result/content/engMsg");
				result.setEngMsg(engMsg);
				String internalMsg = XmlUtilities.getNodeValueByXPath(xml,
						"/result/content/internal");
				result.setInternalMsg(internalMsg);

			} catch (Exception e) {
				Log.e("testing", "unexpected exception occurs", e);
				// Any exception here, including one from an XPath lookup, overrides a code already
				// set; fields set before the throw remain on the result.
				if (e instanceof SocketTimeoutException) {
					result.setResultCode(SubmitSplitBillResultCode.SOCKET_TIMEOUT);
				} else {
					result.setResultCode(SubmitSplitBillResultCode.UNEXPECTED_ERROR);
				}
			}
		}

		return result;
	}

	// may return null if the response cannot be handled
	@Override
	public SubmitSplitBillResultV2 callAPI(Context context) {
		// Stays null only when responseHandler receives a null response; every other path assigns
		// a result.
		SubmitSplitBillResultV2 result = null;
		// Without connectivity no request is built and NO_INTERNET is returned.
		if (this.isInternetConnected(context)) { 

			// Pairs are added in alphabetical order of key, and sign is appended after them all.
			List<BasicNameValuePair> httpParams = new ArrayList<BasicNameValuePair>();
			httpParams.add(new BasicNameValuePair(REQ_PARM_KEY_CARD,
					this.encryptedCardInfo));
			httpParams.add(new BasicNameValuePair(REQ_PARM_KEY_DEBTORS,
					this.debtors));
			httpParams.add(new BasicNameValuePair(REQ_PARM_KEY_EVENT_NAME,
					this.eventName));
			httpParams.add(new BasicNameValuePair(REQ_PARM_KEY_EVENT_TIMESTAMP,
					this.eventTimestamp));
			httpParams.add(new BasicNameValuePair("os", "A"));
			httpParams.add(new BasicNameValuePair("osVer",
					CommonUtilities.getOSVersion()));
			httpParams.add(new BasicNameValuePair(REQ_PARM_KEY_OWNER_AMOUNT,
					this.ownerAmount));
			httpParams.add(new BasicNameValuePair(REQ_PARM_KEY_OWNER_MSISDN,
					this.ownerMsisdn));
			httpParams.add(new BasicNameValuePair("timestamp",
					this.timestamp));
			httpParams.add(new BasicNameValuePair(REQ_PARM_KEY_TOTAL_AMOUNT,
					this.totalAmount));

			// This string must list the same keys and values, in the same order, as the posted
			// parameters, so a new parameter goes into both. For example, with ownerAmount "30"
			// and totalAmount "100", the string ends
			// "ownerAmount=30&ownerMsisdn=...&timestamp=...&totalAmount=100". Values are joined
			// without URL encoding, and a null field appears as the text "null". getOSVersion is
			// called a second time here, so it must return the same value it gave for osVer.
			String signString = REQ_PARM_KEY_CARD + "="
					+ this.encryptedCardInfo + "&" + REQ_PARM_KEY_DEBTORS
					+ "=" + this.debtors + "&" + REQ_PARM_KEY_EVENT_NAME + "="
					+ this.eventName + "&" + REQ_PARM_KEY_EVENT_TIMESTAMP + "="
					+ this.eventTimestamp + "&" + "os" + "=" + "A"
					+ "&" + "osVer" + "="
					+ CommonUtilities.getOSVersion() + "&"
					+ REQ_PARM_KEY_OWNER_AMOUNT + "=" + this.ownerAmount + "&"
					+ REQ_PARM_KEY_OWNER_MSISDN + "=" + this.ownerMsisdn + "&"
					+ "timestamp" + "=" + this.timestamp + "&"
					+ REQ_PARM_KEY_TOTAL_AMOUNT + "=" + this.totalAmount;

			Log.d("testing", "sign: " + signString);

			// The HMAC-SHA512 of signString goes into the sign field inherited from AbstractApiV2
			// and is posted as the last pair.
			sign = CryptoServices.generateHmacSha512Signature(signString);
			Log.d("testing", "sign hash: " + sign);

			httpParams.add(new BasicNameValuePair("sign", sign));

			String fullURL = "https://api.wallet.example/walletmt/v2/splitBill/submit";
			Log.d("testing", fullURL);

			try {
				// The keystore is built from the raw server_cert resource and the retrieved
				// password inside the try, so a failure there also reaches the catches below;
				// responseHandler absorbs its own parse errors.
				HttpResponse httpResponse = HttpUtilities
						.executeHttpPost(
								fullURL,
								httpParams,
								HttpUtilities
										.getKeyStore(
												context.getResources()
														.openRawResource(
																R.raw.server_cert),
												CommonUtilities
														.retrieveHttpKeystorePassword()));
				// A null HttpResponse makes responseHandler return null, which this method passes
				// on unchanged.
				result = this.responseHandler(httpResponse);
			} catch (SocketTimeoutException e) {
				result = new SubmitSplitBillResultV2();
				result.setResultCode(SubmitSplitBillResultCode.SOCKET_TIMEOUT);
			} catch (ConnectTimeoutException e) {
				result = new SubmitSplitBillResultV2();
				result.setResultCode(SubmitSplitBillResultCode.CONNECTION_TIMEOUT);
			} catch (Exception e) {
				e.printStackTrace();
				// Any other failure copies the exception message, which may be null, into all
				// three message fields.
				String msgStr = e.getMessage();

				result = new SubmitSplitBillResultV2();
				result.setResultCode(SubmitSplitBillResultCode.UNEXPECTED_ERROR);
				result.setEngMsg(msgStr);
				result.setChiMsg(msgStr);
				result.setInternalMsg(msgStr);
			} finally {
				// Runs after success and after each catch.
				HttpUtilities.closeConnection();
			}

		} else {
			result = new SubmitSplitBillResultV2();
			result.setResultCode(SubmitSplitBillResultCode.NO_INTERNET);
		}

		return result;
	}
}
