/*
 * Submits a card payment with a PIN and turns the signed XML reply into a DoPaymentResult. callAPI
 * stamps the request with the current time, builds the form fields, signs a fixed-order join of
 * them with HMAC-SHA512 and posts over HTTPS with a trust store loaded from a bundled gateway
 * certificate. responseHandler rejects replies whose content HMAC does not match the sign element,
 * then reads the result code, messages, payload trade details and trade status. Failures are
 * reported through result codes, while a missing HTTP response yields null.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.DoPaymentResult;
import com.dortenor.tapandgo.api.model.DoPaymentResult.DoPaymentResultCode;
import com.dortenor.tapandgo.api.model.DoPaymentResult.TradeStatus;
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

public class DoPaymentAPI extends AbstractApiV2 {
	
	/**
	 * Form keys; the sign string reuses these constants, so the signed keys match the posted ones.
	 */
	private static final String REQ_PARM_KEY_CARD = "card";
	
	private static final String REQ_PARM_KEY_PAYMENT_INFO_ID = "paymentInfoId";
	
	private static final String REQ_PARM_KEY_PAYMENT_INITIATOR = "payInitiator";
	
	private static final String REQ_PARM_KEY_SDK_VERSION = "sdkVer";
	
	private static final String REQ_PARM_KEY_PAYMENT_INFO_SIGN = "payInfoSign";
	
	private static final String REQ_PARM_KEY_PIN = "pin";
	
	private static final String REQ_PARM_KEY_OS = "os";
	
	private static final String REQ_PARM_KEY_OS_VERSION = "osVer";
	
	private static final String REQ_PARM_KEY_TIMESTAMP = "timestamp";
	
	private static final String REQ_PARM_KEY_SIGN = "sign";
	
	/**
	 * Server result codes that responseHandler matches exactly, alongside "0" and "0400"; anything
	 * else maps to UNEXPECTED_ERROR.
	 */
	protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";
	
	protected static final String RESULT_CODE_AUTHORIZATION_SERVER_NO_RESPONSE = "0449";
	
	protected static final String RESULT_CODE_PSG_PROFILE_NOT_FOUND = "1R01";
	
	protected static final String RESULT_CODE_PIN_NOT_CORRECT = "1R40";
	
	protected static final String RESULT_CODE_EXCESS_PIN_FAILURE_LIMIT = "1R41";
	
	/**
	 * XPaths into the reply; the payload values sit under content, so the HMAC check covers them.
	 */
	private static final String RESULT_XPATH_RECURRENT_TOKEN = "/result/content/payload/recurrentToken";
	
	private static final String RESULT_XPATH_MERCHANT_TRADE_NUMBER = "/result/content/payload/merTradeNo";
	
	private static final String RESULT_XPATH_TRADE_NUMBER = "/result/content/payload/tradeNo";
	
	private static final String RESULT_XPATH_RESULT_CODE = "/result/content/resultCode";
	
	private static final String RESULT_XPATH_CHINESE_MESSAGE = "/result/content/chiMsg";
	
	private static final String RESULT_XPATH_ENGLISH_MESSAGE = "/result/content/engMsg";
	
	private static final String RESULT_XPATH_INTERNAL_MESSAGE = "/result/content/internal";
	
	private static final String RESULT_XPATH_TRADE_STATUS = "/result/content/payload/tradeStatus";
	
	private String card;
	
	private String pin;
	
	private String payInitiator;
	
	private String payInfoSign;
	
	private String sdkVer;
	
	private String paymentInfoId;
	
	/**
	 * Holds the request signature from the latest callAPI; it first holds the plain string and
	 * then its hash, and each call overwrites it.
	 */
	private String sign;
	
	/**
	 * Trade status values compared ignoring case, so "trade_finished" also maps to TRADE_FINISHED.
	 */
	private static final String TRADE_STATUS_TRADE_CLOSED = "TRADE_CLOSED";
	
	private static final String TRADE_STATUS_TRADE_FINISHED = "TRADE_FINISHED";
	
	private static final String TRADE_STATUS_WAIT_TO_PAY = "WAIT_TO_PAY";
	
	/**
	 * The payment info signature is stored as payInfoSign and posted under that key.
	 */
	public DoPaymentAPI(String encryptedCardInfo, String paymentInfoId, String payInitiator, String sdkVer, 
			String paymentInfoIdSignature, String pin) {
		this.card = encryptedCardInfo;
		this.paymentInfoId = paymentInfoId;
		this.payInitiator = payInitiator;
		this.sdkVer = sdkVer;
		this.payInfoSign = paymentInfoIdSignature;
		this.pin = pin;
	}
	
	@Override
	protected DoPaymentResult responseHandler(HttpResponse httpResponse) {
		Log.d("testing", "DoPaymentResult, response: " + httpResponse);
		// Returns null when there is no response. An exception after the result is created is
		// logged, and the partly filled result gets a timeout or unexpected-error result code.
		DoPaymentResult r = null;
		if (httpResponse != null) {
			try {
				r = new DoPaymentResult();
				// Reading the body can time out; the catch below turns that into SOCKET_TIMEOUT on
				// this same result.
				String xml = EntityUtils.toString(httpResponse.getEntity());
				Log.d("testing", "DoPaymentResult, xml: " + xml);
				
				String contentStr = getXmlTagContent(xml, "content");
				String signStr = XmlUtilities.getNodeValueByXPath(xml, "/result/sign");
				Log.d("testing", "DoPaymentResult, content xml: " + contentStr);
				Log.d("testing", "DoPaymentResult, sign xml: " + signStr);
				
				// Blank content or sign is rejected before hashing, so the HMAC is computed only
				// over non-blank content.
				if (StringUtilities.isNullOrTrimmedEmpty(contentStr) || StringUtilities.isNullOrTrimmedEmpty(signStr)) {
					r.setResultCode(DoPaymentResultCode.SIGNATURE_NOT_MATCH);
					return r;
				}
				String hashSignStr = CryptoServices.generateHmacSha512Signature(contentStr);
				// equalsIgnoreCase allows differences in letter case between the two signatures,
				// and a null HMAC counts as a mismatch. The HTTP status and all other fields stay
				// unset on this path.
				if (hashSignStr == null || !hashSignStr.equalsIgnoreCase(signStr)) {
					r.setResultCode(DoPaymentResultCode.SIGNATURE_NOT_MATCH);
					return r;
				}
				
				r.setHttpResultCode(httpResponse.getStatusLine().getStatusCode());
				String resultCode = XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_RESULT_CODE);
				
				r.setResponseResultCode(resultCode);
				// Messages and payload fields are stored before the result code is checked and
				// whatever its value, so a failed payment can still carry trade numbers if the
				// server sent them.
				r.setChiMsg(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_CHINESE_MESSAGE));
				r.setEngMsg(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_ENGLISH_MESSAGE));
				r.setInternalMsg(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_INTERNAL_MESSAGE));
				r.setRecurrentToken(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_RECURRENT_TOKEN));
				r.setMerTradeNo(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_MERCHANT_TRADE_NUMBER));
				r.setTradeNo(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_TRADE_NUMBER));
				// The reply's own sign is kept on the result as received.
				r.setSign(XmlUtilities.getNodeValueByXPath(xml, "/result/sign"));
				
				String tradeStatus = XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_TRADE_STATUS);
				// An absent or empty tradeStatus leaves the field untouched; an unknown non-empty
				// one sets it to null explicitly.
				if (!StringUtilities.isNullOrEmpty(tradeStatus)) {
					if (TRADE_STATUS_TRADE_FINISHED.equalsIgnoreCase(tradeStatus)) {
						r.setTradeStatus(TradeStatus.TRADE_FINISHED);
					} else if (TRADE_STATUS_TRADE_CLOSED.equalsIgnoreCase(tradeStatus)) {
						r.setTradeStatus(TradeStatus.TRADE_CLOSED);
					} else if (TRADE_STATUS_WAIT_TO_PAY.equalsIgnoreCase(tradeStatus)) {
						r.setTradeStatus(TradeStatus.WAIT_TO_PAY);
					} else {
						Log.e("testing", "DoPaymentAPI, unable to recognise tradeStatus");
						r.setTradeStatus(null);
					}
				}
				
				// Exact, case-sensitive match: for example "1R40" gives PIN_NOT_CORRECT, but
				// "1r40" gives UNEXPECTED_ERROR.
				if (resultCode != null) {
					if (resultCode.equals("0")) {
						Log.d("testing", "request success");
						r.setResultCode(DoPaymentResultCode.SUCCESS);
					} else if (resultCode.equals("0400")) {
						r.setResultCode(DoPaymentResultCode.BAD_REQUEST);
					} else if (resultCode.equals(RESULT_CODE_PSG_NO_RESPONSE)) {
						r.setResultCode(DoPaymentResultCode.PSG_NO_RESPONSE);
					} else if (resultCode.equals(RESULT_CODE_AUTHORIZATION_SERVER_NO_RESPONSE)) {
						r.setResultCode(DoPaymentResultCode.AUTHORIZATION_SERVER_NO_RESPONSE);
					} else if (resultCode.equals(RESULT_CODE_PSG_PROFILE_NOT_FOUND)) {
						r.setResultCode(DoPaymentResultCode.PSG_PROFILE_NOT_FOUND);
					} else if (resultCode.equals(RESULT_CODE_PIN_NOT_CORRECT)) {
						r.setResultCode(DoPaymentResultCode.PIN_NOT_CORRECT);
					} else if (resultCode.equals(RESULT_CODE_EXCESS_PIN_FAILURE_LIMIT)) {
						r.setResultCode(DoPaymentResultCode.EXCESS_PIN_FAILURE_LIMIT);
					} else {
						Log.e("testing", "result_code unexpected: " + resultCode);
						r.setResultCode(DoPaymentResultCode.UNEXPECTED_ERROR);
					}
				} else {
					Log.e("testing", "result_code is null");
					r.setResultCode(DoPaymentResultCode.UNEXPECTED_ERROR);
				}
				
				
			} catch (SocketTimeoutException e) {
				Log.e("testing", "DoPaymentResult, read timeout", e);
				// r is not null here because it is created first in the try; unlike the generic
				// catch in callAPI, no message is copied from the exception.
				r.setResultCode(DoPaymentResultCode.SOCKET_TIMEOUT);
			} catch (Exception e) {
				Log.e("testing", "DoPaymentResult, unexpected exception occurs", e);
				r.setResultCode(DoPaymentResultCode.UNEXPECTED_ERROR);
			}
		}
		return r;
	}

	@Override
	public DoPaymentResult callAPI(Context context) {
		DoPaymentResult r = null;
		// Milliseconds since the epoch as a decimal string, taken once so that the form field and
		// the signed string carry the same value; it is computed even when there is no network.
		String timestamp = String.valueOf(new Date().getTime());
		if (isInternetConnected(context)) {
			List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
			
			pairs.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, card));
			Log.d("testing", "DoPaymentAPI, callAPI, card " + card);
			
			pairs.add(new BasicNameValuePair(REQ_PARM_KEY_PAYMENT_INFO_ID, paymentInfoId));
			Log.d("testing", "DoPaymentAPI, callAPI, paymentInfoId " + paymentInfoId);
			
			pairs.add(new BasicNameValuePair(REQ_PARM_KEY_PAYMENT_INITIATOR, payInitiator));
			Log.d("testing", "DoPaymentAPI, callAPI, payInitiator " + payInitiator);
			
			// sdkVer goes into the form only when payInitiator equals APP in any letter case.
			if ("APP".equalsIgnoreCase(payInitiator)) {
				pairs.add(new BasicNameValuePair(REQ_PARM_KEY_SDK_VERSION, sdkVer));
				Log.d("testing", "DoPaymentAPI, callAPI, sdkVer " + sdkVer);
			}
			
			pairs.add(new BasicNameValuePair(REQ_PARM_KEY_PAYMENT_INFO_SIGN, payInfoSign));
			Log.d("testing", "DoPaymentAPI, callAPI, payInfoSign " + payInfoSign);
			
			// The PIN is posted as given and also enters the signed string, so a change to it
			// alters the HMAC.
			pairs.add(new BasicNameValuePair(REQ_PARM_KEY_PIN, pin));
			pairs.add(new BasicNameValuePair(REQ_PARM_KEY_OS, "A"));
			Log.d("testing", "DoPaymentAPI, callAPI, OS_REQ_PARM_VALUE_ANDROID " + "A");
			
			pairs.add(new BasicNameValuePair(REQ_PARM_KEY_OS_VERSION, CommonUtilities.getOSVersion()));
			Log.d("testing", "DoPaymentAPI, callAPI, CommonUtilities.getOSVersion() " + CommonUtilities.getOSVersion());
			
			pairs.add(new BasicNameValuePair(REQ_PARM_KEY_TIMESTAMP, timestamp));
			Log.d("testing", "DoPaymentAPI, callAPI,  String.valueOf(new Date().getTime() " + timestamp);
			
			// Keys are in alphabetical order, with timestamp last. When sdkVer is null or empty, both it
			// and its leading '&' are left out. Values must match those in the form, because any
			// change to a value, a key or the order alters the HMAC-SHA512.
			sign = REQ_PARM_KEY_CARD + "=" + card + "&" + 
				REQ_PARM_KEY_OS + "=" + "A" + "&" + 
				REQ_PARM_KEY_OS_VERSION + "=" + CommonUtilities.getOSVersion() + "&" + 
				REQ_PARM_KEY_PAYMENT_INFO_SIGN + "=" + payInfoSign + "&" + 
				REQ_PARM_KEY_PAYMENT_INITIATOR + "=" + payInitiator + "&" + 
				REQ_PARM_KEY_PAYMENT_INFO_ID + "=" + paymentInfoId + "&" + 
				REQ_PARM_KEY_PIN + "=" + pin +
				(!StringUtilities.isNullOrEmpty(sdkVer) ? "&" + REQ_PARM_KEY_SDK_VERSION + "=" + sdkVer : "") + "&" + 
				REQ_PARM_KEY_TIMESTAMP + "=" + timestamp;
			
			// The plain string in the field is replaced by its hash, which is then sent as the
			// sign form field.
			sign = CryptoServices.generateHmacSha512Signature(sign);
			Log.d("testing", "sign hash " + sign);
			
			pairs.add(new BasicNameValuePair(REQ_PARM_KEY_SIGN, sign));
			Log.d("testing", "DoPaymentAPI, callAPI, sign " + sign);
			
			KeyStore trustStore = null;
			String url = "https://payment-gateway.example/wallet/";
			
			Log.d("testing", url + "v2/card/payment");
			try {
				// The trust store comes from the bundled gateway_server_cert resource; a failure
				// to load it ends in UNEXPECTED_ERROR, with the exception message in all three
				// message fields.
				trustStore = HttpUtilities.getKeyStore(context.getResources()
						.openRawResource(R.raw.gateway_server_cert),
						CommonUtilities.retrieveHttpKeystorePassword());
				// responseHandler reads the body before finally closes the connection; if the post
				// yields no response, r stays null.
				r = responseHandler(HttpUtilities.executeHttpPost(
						url + "v2/card/payment", pairs,
						trustStore)); 
			} catch (SocketTimeoutException e) {
				// Timeouts thrown by the post itself are caught here, before the generic branch,
				// so each keeps its own result code.
				r = new DoPaymentResult();
				r.setResultCode(DoPaymentResultCode.SOCKET_TIMEOUT);
			} catch (ConnectTimeoutException e) {
				r = new DoPaymentResult();
				r.setResultCode(DoPaymentResultCode.CONNECTION_TIMEOUT);
			} catch (Exception e) {
				e.printStackTrace();
				String msg = e.getMessage();
				r = new DoPaymentResult();
				r.setResultCode(DoPaymentResultCode.UNEXPECTED_ERROR);
				r.setEngMsg(msg);
				r.setChiMsg(msg);
				r.setInternalMsg(msg);
			} finally {
				HttpUtilities.closeConnection();
			}
		} else {
			// Without connectivity nothing is built, signed or sent.
			r = new DoPaymentResult();
			r.setResultCode(DoPaymentResultCode.NO_INTERNET);
		}
		return r;
	}
}
