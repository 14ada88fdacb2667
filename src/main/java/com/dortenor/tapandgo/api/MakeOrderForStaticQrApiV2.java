/*
 * Places an order for a static QR payment by sending a signed form POST, then turns the signed XML
 * reply into a MakeOrderForStaticQrResultV2. callAPI builds the parameters from the constructor's
 * values and signs them with CryptoServices.generateHmacSha512Signature. It posts them with a key
 * store built from the bundled server certificate and hands the response to responseHandler.
 * responseHandler signs the reply's content element again in the same way, and reads the result
 * code and messages only when that signature matches the reply's own. Every path gives a result
 * carrying a result code, except a null HTTP response, which gives null.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.MakeOrderForStaticQrResultV2;
import com.dortenor.tapandgo.api.model.MakeOrderForStaticQrResultV2.MakeOrderForStaticQrResultCode;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;

import java.net.SocketTimeoutException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class MakeOrderForStaticQrApiV2 extends AbstractApiV2 {

	// ========================================================================
	// CONSTANTS
	// ========================================================================
	private static final String RESULT_XPATH_PAYMENT_INFO_ID = "/result/content/payload/paymentInfoId";
	
	/**
	 * Server resultCode strings that responseHandler maps to their own result codes; "0", "0400"
	 * and "0404" are compared inline instead.
	 */
	protected static final String RESULT_CODE_BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME = "0461";
	protected static final String RESULT_CODE_BAD_REQUEST_INCORRECT_SIGNATURE = "0462";
	
	/**
	 * Each key is used twice in callAPI: as a form parameter name and inside the string that gets
	 * signed, so renaming one here changes both the request and its digest.
	 */
	public final static String REQ_PARM_KEY_APP_ID = "appId";
	public final static String REQ_PARM_KEY_TOTAL_PRICE = "totalPrice";
	public final static String REQ_PARM_KEY_CURRENCY = "currency";
	public final static String REQ_PARM_KEY_CARD = "card";

	// ========================================================================
	// MEMBER VARIABLES
	// ========================================================================
	private String encryptedCardInfo;
	private String appId;
	private String currency;
	private String totalPrice;
	/**
	 * Passed through unchanged as the "timestamp" parameter and inside the signed string; a server
	 * reply of 0461 is mapped to BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME.
	 */
	private String timestamp;
	

	// ========================================================================
	// CONSTRUCTOR
	// ========================================================================
	public MakeOrderForStaticQrApiV2(String encryptedCardInfo, String appId, String currency,
			String totalPrice, String timestamp) {
		this.encryptedCardInfo = encryptedCardInfo;
		this.appId = appId;
		this.currency = currency;
		this.totalPrice = totalPrice;
		this.timestamp = timestamp;
	}
	
	// ========================================================================
	// INSTANCE METHODS
	// ========================================================================
	@SuppressWarnings("deprecation")
	@Override
	protected MakeOrderForStaticQrResultV2 responseHandler(HttpResponse response) {
		// Stays null only when there is no response. If anything inside the try throws, the
		// result is returned with UNEXPECTED_ERROR as its result code.
		MakeOrderForStaticQrResultV2 result = null;

		if (response != null) {
			try {
				result = new MakeOrderForStaticQrResultV2();
				String xml = EntityUtils.toString(response.getEntity());
				Log.d("testing", "MakeOrderApiV2, xml: " + xml);
				
				// The raw text of the content element is what gets signed again, so it is read as
				// a string rather than through XPath values.
				String content = getXmlTagContent(xml, "content");
				String sign = XmlUtilities.getNodeValueByXPath(xml, "/result/sign");
				Log.d("testing", "MakeOrderApiV2, content xml: " + content);
				Log.d("testing", "MakeOrderApiV2, sign xml: " + sign);
				
				// Uses the same helper that signs the request in callAPI, so both directions rely
				// on the same key held by CryptoServices.
				String serverSign = CryptoServices.generateHmacSha512Signature(content);
				Log.d("testing", "MakeOrderApiV2, hash sign xml: " + serverSign);
				
				// Any one of four cases rejects the reply: empty content, empty sign, no local
				// digest, or a mismatch, where letter case is ignored. On rejection the HTTP
				// status, server code, messages and paymentInfoId are all left unset.
				if (StringUtilities.isNullOrTrimmedEmpty(content) || StringUtilities.isNullOrTrimmedEmpty(sign) || serverSign == null || !serverSign.equalsIgnoreCase(sign)) {
					result.setResultCode(MakeOrderForStaticQrResultCode.SIGNATURE_NOT_MATCH);
				} else {

					// Recorded only once the signature has passed.
					result.setHttpResultCode(response.getStatusLine().getStatusCode());
					String responseResultCode = XmlUtilities.getNodeValueByXPath(xml, "/result/content/resultCode");
					result.setResponseResultCode(responseResultCode);
					
					if (responseResultCode != null) {
						if (responseResultCode.equals("0")) {
							Log.d("testing", "request success");
							
							result.setResultCode(MakeOrderForStaticQrResultCode.SUCCESS);
							
							// paymentInfoId is read only for code "0"; every other code leaves it
							// unset.
							String paymentInfoId = XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_PAYMENT_INFO_ID);
							result.setPaymentInfoId(paymentInfoId);
							
						} else if (responseResultCode.equals("0400")) {
							result.setResultCode(MakeOrderForStaticQrResultCode.BAD_REQUEST);
						} else if (responseResultCode.equals("0404")) {
							result.setResultCode(MakeOrderForStaticQrResultCode.NOT_FOUND);
						} else if (responseResultCode.equals(RESULT_CODE_BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME)){
							result.setResultCode(MakeOrderForStaticQrResultCode.BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME);
						} else if (responseResultCode.equals(RESULT_CODE_BAD_REQUEST_INCORRECT_SIGNATURE)){
							result.setResultCode(MakeOrderForStaticQrResultCode.BAD_REQUEST_INCORRECT_SIGNATURE);
						} else {
							Log.e("testing", "resultCode unexpected: " + responseResultCode);
							result.setResultCode(MakeOrderForStaticQrResultCode.UNEXPECTED_ERROR);
						}
					} else {
						Log.e("testing", "resultCode is null");
						result.setResultCode(MakeOrderForStaticQrResultCode.UNEXPECTED_ERROR);
					}
					
					// The three messages are read whatever the code was, including an unknown or
					// missing one, so the caller can still show the server's text.
					String chiMsg = XmlUtilities.getNodeValueByXPath(xml, "/result/content/chiMsg");
					result.setChiMsg(chiMsg);
					
					String engMsg = XmlUtilities.getNodeValueByXPath(xml, "/result/content/engMsg");
					result.setEngMsg(engMsg);
					
					String internalMsg = XmlUtilities.getNodeValueByXPath(xml, "/result/content/internal");
					result.setInternalMsg(internalMsg);
				
				}

			} catch (Exception e) {
				// Fields already filled before the failure, such as the HTTP status, are kept, and
				// only the result code is replaced.
				Log.e("testing", "unexpected exception occurs", e);
				result.setResultCode(MakeOrderForStaticQrResultCode.UNEXPECTED_ERROR);
			}
		}

		return result;
	}

	@SuppressWarnings("unused")
	@Override
	public MakeOrderForStaticQrResultV2 callAPI(Context context) {

		MakeOrderForStaticQrResultV2 result = null;

		if (isInternetConnected(context)) {

			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

			params.add(new BasicNameValuePair(REQ_PARM_KEY_APP_ID, appId));
			params.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, encryptedCardInfo));
			params.add(new BasicNameValuePair(REQ_PARM_KEY_CURRENCY, currency));
			params.add(new BasicNameValuePair("os", "A"));
			// getOSVersion is called again for the signed string below, so both calls must return
			// the same value or the digest will not match what is sent.
			params.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
			params.add(new BasicNameValuePair("timestamp", timestamp));
			params.add(new BasicNameValuePair(REQ_PARM_KEY_TOTAL_PRICE, totalPrice));
			
			// The signed string must hold the same keys and values, in the same order, as the
			// params above; both follow alphabetical key order. Values are joined raw, without
			// encoding, e.g. appId=A1&card=X&currency=C&os=A&osVer=9&timestamp=T&totalPrice=10.00.
			// Changing one list without the other changes the digest.
			sign = REQ_PARM_KEY_APP_ID + "=" + appId + "&" + REQ_PARM_KEY_CARD + "=" + encryptedCardInfo + "&"
					+ REQ_PARM_KEY_CURRENCY + "=" + currency + "&"
					+ "os" + "=" + "A" + "&"
					+ "osVer" + "=" + CommonUtilities.getOSVersion() + "&" 
					+ "timestamp" + "=" + timestamp + "&"
					+ REQ_PARM_KEY_TOTAL_PRICE + "=" + totalPrice;
			Log.d("testing", "sign " + sign);
			// The field now holds the digest, not the plain string. The "sign" parameter itself is
			// not part of the signed text.
			sign = CryptoServices.generateHmacSha512Signature(sign);
			Log.d("testing", "sign hash " + sign);
			params.add(new BasicNameValuePair("sign", sign));
			
			String requestPath = "https://wallet.example/wallet/v2/qrPayment/staticQr/makeOrder";
			Log.d("testing", requestPath);
			
			KeyStore keyStore = null;
			try {
				// A failure while loading the raw certificate resource or the key store lands in
				// the generic catch as UNEXPECTED_ERROR.
				keyStore = HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.server_cert), CommonUtilities.retrieveHttpKeystorePassword());
				HttpResponse httpResponse = HttpUtilities.executeHttpPost(requestPath, params, keyStore);

				result = responseHandler(httpResponse);
			} catch (SocketTimeoutException e) {
				// The two timeout types are told apart so the caller can tell a slow read from a
				// failed connect.
				result = new MakeOrderForStaticQrResultV2();
				result.setResultCode(MakeOrderForStaticQrResultCode.SOCKET_TIMEOUT);
			} catch (ConnectTimeoutException e) {
				result = new MakeOrderForStaticQrResultV2();
				result.setResultCode(MakeOrderForStaticQrResultCode.CONNECTION_TIMEOUT);
			} catch (Exception e) {
				e.printStackTrace();
				// The message can be null. It is copied into all three message fields so that any
				// one the UI reads shows the same text.
				String message = e.getMessage();
				result = new MakeOrderForStaticQrResultV2();
				result.setResultCode(MakeOrderForStaticQrResultCode.UNEXPECTED_ERROR);
				result.setEngMsg(message);
				result.setChiMsg(message);
				result.setInternalMsg(message);
			} finally {
				// Runs after success and after each catch, so the connection is released before
				// any result returns.
				HttpUtilities.closeConnection();
			}

		} else {
			// When offline, no request is built or signed.
			result = new MakeOrderForStaticQrResultV2();
			result.setResultCode(MakeOrderForStaticQrResultCode.NO_INTERNET);
		}

		return result;
	}
}
