/*
 * Performs a signed PIN check against the gateway's version 2 endpoint and returns a
 * VerifyPinResultV2. callAPI sends the card, platform marker, OS version, PIN and timestamp as
 * POST form parameters, adds an HMAC-SHA512 sign computed over those same pairs, and uses a key
 * store loaded from the bundled gateway certificate. responseHandler first checks the reply's own
 * sign against its content element and stops with SIGNATURE_NOT_MATCH if either is blank or they
 * differ. Only after that does it read the status, the result code and the messages from under
 * content. Missing connectivity and network failures come back as result codes instead of
 * exceptions.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.VerifyPinResultV2;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class VerifyPinApiV2 extends AbstractApiV2 {

	/**
	 * Server codes checked in responseHandler besides "0", "0400" and "0404"; each maps to the
	 * enum value of the same name.
	 */
	protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";
	protected static final String RESULT_CODE_PSG_PROFILE_NOT_FOUND = "1R01";
	protected static final String RESULT_CODE_PIN_NOT_CORRECT = "1R40";
	protected static final String RESULT_CODE_EXCESS_PIN_FAILURE_LIMIT = "1R41";
	protected static final String RESULT_CODE_INPUT_VALUE_NOT_COMPLETED = "1997";	
	
	private String encryptCardInfo;
	private String pin;
	/**
	 * Timestamp supplied by the caller, sent as a parameter and also included in the signed
	 * string.
	 */
	private String timestamp;

	/**
	 * These names are used both as request parameter keys and inside the signed string, which
	 * keeps the two in step.
	 */
	protected final String REQ_PARM_KEY_CARD = "card";
	protected final String REQ_PARM_KEY_PIN = "pin";
	
	public VerifyPinApiV2(String encryptCardInfo, String pin, String timestamp) {
		super();
		this.encryptCardInfo = encryptCardInfo;
		this.pin = pin;
		this.timestamp = timestamp;
	}

	/**
	 * Returns null only when httpResponse is null. Otherwise the result is created first, so an
	 * exception leaves it partly filled and marked SOCKET_TIMEOUT or UNEXPECTED_ERROR; a failed
	 * signature check sets only resultCode.
	 */
	@Override
	protected VerifyPinResultV2 responseHandler(HttpResponse httpResponse) {
		String xmlStr = null;
		VerifyPinResultV2 result = null;

		if (httpResponse != null) {
			try {
				result = new VerifyPinResultV2();

				HttpEntity httpEntity = httpResponse.getEntity();
				xmlStr = EntityUtils.toString(httpEntity);
				Log.d("testing", "VerifyPinApiV2, xml: " + xmlStr);

				// The content element is taken out as text by getXmlTagContent from the base
				// class, and the HMAC below is computed over this extracted text; sign is read as
				// a node value.
				String contentXmlStr = getXmlTagContent(xmlStr, "content");
				String signXmlStr = XmlUtilities.getNodeValueByXPath(xmlStr,
						"/result/sign");

				Log.d("testing", "VerifyPinApiV2, content xml: "
						+ contentXmlStr);
				Log.d("testing", "VerifyPinApiV2, sign xml: "
						+ signXmlStr);

				// Uses the same HMAC-SHA512 helper that callAPI uses to sign the request.
				String signXmlStrHash = CryptoServices
						.generateHmacSha512Signature(contentXmlStr);

				Log.d("testing",
						"VerifyPinApiV2, hash sign xml: " + signXmlStrHash);

				// A blank content, a blank sign or a mismatch ends processing here. The comparison
				// ignores letter case, and the early return leaves httpResultCode,
				// responseResultCode and the messages unset.
				if (StringUtilities.isNullOrTrimmedEmpty(contentXmlStr)
						|| StringUtilities.isNullOrTrimmedEmpty(signXmlStr)
						|| !signXmlStr.equalsIgnoreCase(signXmlStrHash)) {

					result.setResultCode(VerifyPinResultV2.VerifyPinResultCode.SIGNATURE_NOT_MATCH);

					return result;
				}

				// set httpResultCode
				int httpResultCode = httpResponse.getStatusLine()
						.getStatusCode();
				result.setHttpResultCode(httpResultCode);

				// set responseResultCode
				String responseResultCode = XmlUtilities
						.getNodeValueByXPath(xmlStr, "/result/content/resultCode");
				result.setResponseResultCode(responseResultCode);

				// set resultCode
				if (responseResultCode != null) {
					// Matches are exact: "0404" gives NOT_FOUND and "1R41" gives
					// EXCESS_PIN_FAILURE_LIMIT, while anything unlisted is logged and becomes
					// UNEXPECTED_ERROR; this handler reads no counter.
					if (responseResultCode.equals("0")) {
						Log.d("testing", "request success");
						result.setResultCode(VerifyPinResultV2.VerifyPinResultCode.SUCCESS);
					} else if (responseResultCode
							.equals("0400")) {
						result.setResultCode(VerifyPinResultV2.VerifyPinResultCode.BAD_REQUEST);
					} else if (responseResultCode
							.equals("0404")) {
						result.setResultCode(VerifyPinResultV2.VerifyPinResultCode.NOT_FOUND);
					} else if (responseResultCode
							.equals(RESULT_CODE_PSG_NO_RESPONSE)) {
						result.setResultCode(VerifyPinResultV2.VerifyPinResultCode.PSG_NO_RESPONSE);
					} else if (responseResultCode
							.equals(RESULT_CODE_PSG_PROFILE_NOT_FOUND)) {
						result.setResultCode(VerifyPinResultV2.VerifyPinResultCode.PSG_PROFILE_NOT_FOUND);
					} else if (responseResultCode
							.equals(RESULT_CODE_PIN_NOT_CORRECT)) {
						result.setResultCode(VerifyPinResultV2.VerifyPinResultCode.PIN_NOT_CORRECT);
					} else if (responseResultCode
							.equals(RESULT_CODE_EXCESS_PIN_FAILURE_LIMIT)) {
						result.setResultCode(VerifyPinResultV2.VerifyPinResultCode.EXCESS_PIN_FAILURE_LIMIT);
					} else if (responseResultCode
							.equals(RESULT_CODE_INPUT_VALUE_NOT_COMPLETED)) {
						result.setResultCode(VerifyPinResultV2.VerifyPinResultCode.INPUT_VALUE_NOT_COMPLETED);
					} else {
						Log.e("testing",
								"result_code unexpected: "
										+ responseResultCode);
						result.setResultCode(VerifyPinResultV2.VerifyPinResultCode.UNEXPECTED_ERROR);
					}

				} else {
					Log.e("testing", "result_code is null");
					result.setResultCode(VerifyPinResultV2.VerifyPinResultCode.UNEXPECTED_ERROR);
				}

				// set message
				String chiMsg = XmlUtilities.getNodeValueByXPath(xmlStr,
						"/result/content/chiMsg");
				String engMsg = XmlUtilities.getNodeValueByXPath(xmlStr,
						"/result/content/engMsg");
				String internal = XmlUtilities.getNodeValueByXPath(xmlStr,
						"/result/content/internal");
				// Messages come from the camel-case nodes under content and are stored whenever
				// the signature passed, whatever the result code.
				result.setChiMsg(chiMsg);
				result.setEngMsg(engMsg);
				result.setInternalMsg(internal);

			} catch (Exception e) {
				Log.e("testing", "unexpected exception occurs", e);
				// Reading the body can throw SocketTimeoutException; every other exception becomes
				// UNEXPECTED_ERROR.
				if (e instanceof SocketTimeoutException) {
					result.setResultCode(VerifyPinResultV2.VerifyPinResultCode.SOCKET_TIMEOUT);
				} else {
					result.setResultCode(VerifyPinResultV2.VerifyPinResultCode.UNEXPECTED_ERROR);
				}
			}
		}

		return result;
	}

	@Override
	public VerifyPinResultV2 callAPI(Context context) {
		VerifyPinResultV2 result = null;

		// Without a connection no signature is computed and only NO_INTERNET is set.
		if (isInternetConnected(context)) {

			List<BasicNameValuePair> requestParams = new ArrayList<BasicNameValuePair>();
			// Parameters are added in the same order as the signed string below, starting with
			// card.
			requestParams.add(new BasicNameValuePair(REQ_PARM_KEY_CARD,
					encryptCardInfo));
			requestParams.add(new BasicNameValuePair("os",
					"A"));
			requestParams.add(new BasicNameValuePair("osVer",
					CommonUtilities.getOSVersion()));
			requestParams.add(new BasicNameValuePair(REQ_PARM_KEY_PIN, pin));
			requestParams.add(new BasicNameValuePair("timestamp",
					timestamp));

			// The signed string must list the same names and values, in the same order, as
			// requestParams, joined with "&". For example, card "c1", osVer "9", pin "p" and
			// timestamp "t" give "card=c1&os=A&osVer=9&pin=p&timestamp=t". sign is not declared in
			// this class, so it comes from AbstractApiV2.
			sign = REQ_PARM_KEY_CARD + "=" + encryptCardInfo;
			sign += "&" + "os" + "=" + "A";
			sign += "&" + "osVer" + "=" + CommonUtilities.getOSVersion();
			sign += "&" + REQ_PARM_KEY_PIN + "=" + pin;			
			sign += "&" + "timestamp" + "=" + timestamp;

			// The joined plain string is replaced by its HMAC-SHA512 value, so from here on sign
			// holds the digest.
			sign = CryptoServices.generateHmacSha512Signature(sign);

			Log.d("testing", "sign hash " + sign);

			// The sign pair is added after hashing, so it is not part of what was signed.
			requestParams.add(new BasicNameValuePair("sign", sign));

			Log.d("testing", "https://wallet-gateway.example/walletmt/v2/card/pin/verification");

			// The POST goes to a fixed endpoint using the gateway_server_cert key store, and the
			// card travels as a form field rather than in the path.
			try {

				// executeHttpPost to verify pin
				HttpResponse httpResponse = HttpUtilities.executeHttpPost(
						"https://wallet-gateway.example/walletmt/v2/card/pin/verification",
						requestParams,
						HttpUtilities.getKeyStore(context.getResources()
								.openRawResource(R.raw.gateway_server_cert),
								CommonUtilities.retrieveHttpKeystorePassword()));
				result = responseHandler(httpResponse);
			} catch (SocketTimeoutException e) {
				// Timeouts set only the code, leaving the messages unset.
				result = new VerifyPinResultV2();
				result.setResultCode(VerifyPinResultV2.VerifyPinResultCode.SOCKET_TIMEOUT);
			} catch (ConnectTimeoutException e) {
				result = new VerifyPinResultV2();
				result.setResultCode(VerifyPinResultV2.VerifyPinResultCode.CONNECTION_TIMEOUT);
			} catch (Exception e) {
				e.printStackTrace();
				// Any other failure copies the exception message, which may be null, into all
				// three message fields.
				String message = e.getMessage();
				result = new VerifyPinResultV2();
				result.setResultCode(VerifyPinResultV2.VerifyPinResultCode.UNEXPECTED_ERROR);
				result.setEngMsg(message);
				result.setChiMsg(message);
				result.setInternalMsg(message);
			} finally {
				// Closes the HttpUtilities connection after every attempt, including one that
				// ended in a caught exception.
				HttpUtilities.closeConnection();
			}
		} else {
			result = new VerifyPinResultV2();
			result.setResultCode(VerifyPinResultV2.VerifyPinResultCode.NO_INTERNET);
		}

		return result;
	}

}
