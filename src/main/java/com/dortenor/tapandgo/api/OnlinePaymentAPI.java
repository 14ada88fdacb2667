/*
 * Submits an online payment as a form POST and turns the XML reply into an OnlinePaymentResult.
 * The caller supplies the payload, access token, signature and encrypted card. callAPI adds the OS
 * fields and the user identity type, and adds the PIN only for the "PC" identity type. It posts
 * with a key store built from the bundled gateway certificate. responseHandler sets the result
 * code to SUCCESS first, fills in the messages, trade fields and trade status, and then replaces
 * the code for any result_code other than "0". A reply that cannot be parsed gives null, while
 * timeouts, other transport failures and having no connection each give a result with its own
 * code.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.OnlinePaymentResult;
import com.dortenor.tapandgo.api.model.OnlinePaymentResult.OnlinePaymentResultCode;
import com.dortenor.tapandgo.api.model.OnlinePaymentResult.TradeStatus;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import java.net.SocketTimeoutException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class OnlinePaymentAPI extends AbstractAPI {

	// ========================================================================
	// CONSTANTS
	// ========================================================================
	private static final String REQ_PARM_KEY_PAYLOAD = "payload";
	private static final String REQ_PARM_KEY_ACCESS_TOKEN = "accessToken";
	private static final String REQ_PARM_KEY_SIGN = "sign";
	private static final String REQ_PARM_KEY_CARD = "card";
	private static final String REQ_PARM_KEY_PIN = "pin";

	/**
	 * Gateway result_code values. responseHandler maps each one to the enum constant of the same
	 * name; codes not listed here become UNEXPECTED_ERROR.
	 */
	protected static final String RESULT_CODE_ILLEGAL_SIGNATURE = "1ZA01";
	protected static final String RESULT_CODE_ILLEGAL_PARAMETERS = "1ZA02";
	protected static final String RESULT_CODE_INCORRECT_PARTNER_ID = "1ZA03";
	protected static final String RESULT_CODE_SIGN_TYPE_PARAMETER_IS_INCORRECT = "1ZA04";
	protected static final String RESULT_CODE_CANNOT_SUPPORT_THIS_KIND_OF_CURRENCY = "1ZA05";
	protected static final String RESULT_CODE_OUR_TRADE_NO_PARAMETER_IS_REPEATED = "1ZA06";
	protected static final String RESULT_CODE_SERVICE_IS_NOT_ACTIVATED_FOR_THIS_PARTER_ID = "1ZA07";
	protected static final String RESULT_CODE_ASK_TAP_AND_GO_SUPPORT_FOR_HELP = "1ZA08";
	
	protected static final String RESULT_CODE_TRADING_FINISHED = "1ZA09";
	protected static final String RESULT_CODE_TRADING_CLOSED = "1ZA10";
	
	/**
	 * These fields sit directly under the result root, while the messages are read from under
	 * /result/messages and the code from /result/result_code.
	 */
	private static final String RESULT_XPATH_SIGN = "/result/sign";
	private static final String RESULT_XPATH_ERROR_CODE = "/result/errorCode";
	private static final String RESULT_XPATH_MERCHANT_TRADE_NO = "/result/merTradeNo";
	private static final String RESULT_XPATH_TRADE_NO = "/result/tradeNo"; 
	private static final String RESULT_XPATH_SUBJECT = "/result/subject";
	private static final String RESULT_XPATH_TRADE_STATUS = "/result/tradeStatus";
	
	//xml 0444
	protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";
	
	/**
	 * Server-side codes that share the same if-else chain as the 1ZA codes above.
	 */
	protected static final String RESULT_CODE_GET_EXCEPTION_FROM_FD = "1999";
	
	protected static final String RESULT_CODE_INPUT_VALUE_NOT_COMPLETED = "1997";
	
	protected static final String RESULT_CODE_PIN_NOT_CORRECT = "1R40";
	
	protected static final String RESULT_CODE_EXCESS_PIN_FAILURE_LIMIT = "1R41";
	
	/**
	 * Compared with letter case ignored against the reply's tradeStatus. Any other value, or none
	 * at all, leaves the trade status null.
	 */
	private static final String TRADE_STATUS_TRADE_FINISHED = "TRADE_FINISHED";
	private static final String TRADE_STATUS_TRADE_CLOSED = "TRADE_CLOSED";
	
	private static final String TRADE_STATUS_WAIT_TO_PAY = "WAIT_TO_PAY";

	// ========================================================================
	// MEMBER VARIABLES
	// ========================================================================
	private String payload;
	private String accessToken;
	private String sign;
	private String encrytpedCardInfo;
	/**
	 * Sent only when it is non-null and the identity type is "PC"; otherwise the request carries
	 * no PIN parameter.
	 */
	private String encryptPin;

	// ========================================================================
	// CONSTRUCTOR
	// ========================================================================
	public OnlinePaymentAPI(String userIdentityType, String payload, String accessToken, String sign, String encrytpedCardInfo, String encryptPin) {
		// userIdentityType is an inherited field; callAPI sends it as a parameter and uses it to
		// decide whether the PIN is included.
		this.userIdentityType = userIdentityType;
		this.payload = payload;
		this.accessToken = accessToken;
		this.sign = sign;
		this.encrytpedCardInfo = encrytpedCardInfo;
		this.encryptPin = encryptPin;
	}

	// ========================================================================
	// INSTANCE METHODS
	// ========================================================================
	@SuppressWarnings("deprecation")
	@Override
	protected OnlinePaymentResult responseHandler(HttpResponse response) {
		// Null when there is no response or when anything in the try throws, so the caller takes
		// its no-result path, which keeps the request's merTradeNo and subject.
		OnlinePaymentResult result = null;

		if (response != null) {
			try {
				result = new OnlinePaymentResult();
				String xml = EntityUtils.toString(response.getEntity());
				Log.d("testing", "OnlinePaymentResult, xml: " + xml);

				// The HTTP status is stored before any XML field is read, but a parse failure
				// later on still discards the whole result.
				result.setHttpResultCode(response.getStatusLine().getStatusCode());
				String responseResultCode = XmlUtilities.getNodeValueByXPath(xml, "/result/result_code");
				result.setResponseResultCode(responseResultCode);
				
				String chiMsg = XmlUtilities.getNodeValueByXPath(xml, "/result/messages/chi_msg");
				result.setChiMsg(chiMsg);
				
				String engMsg = XmlUtilities.getNodeValueByXPath(xml, "/result/messages/eng_msg");
				result.setEngMsg(engMsg);
				
				String internalMsg = XmlUtilities.getNodeValueByXPath(xml, "/result/messages/internal");
				result.setInternalMsg(internalMsg);
				
				// SUCCESS is only a default. The result_code chain below leaves it in place for
				// "0" and replaces it for every other value, including a missing one.
				result.setResultCode(OnlinePaymentResultCode.SUCCESS);
				
				// This reply signature is only stored for the caller; nothing in this method
				// compares it with anything.
				String sign = XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_SIGN);
				result.setSign(sign);
				
				String errorCode = XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_ERROR_CODE);
				result.setErrorCode(errorCode);
				
				String merTradeNo = XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_MERCHANT_TRADE_NO);
				result.setMerTradeNo(merTradeNo);
				
				String tradeNo = XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_TRADE_NO);
				result.setTradeNo(tradeNo);
				
				String subject = XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_SUBJECT);
				result.setSubject(subject);
				
				String tradeStatus = XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_TRADE_STATUS);
				
				// The constant is the receiver, so a missing tradeStatus (null) falls to the else
				// branch without an exception; "trade_finished", for example, still matches
				// TRADE_FINISHED.
				if (TRADE_STATUS_TRADE_FINISHED.equalsIgnoreCase(tradeStatus)) {
					result.setTradeStatus(TradeStatus.TRADE_FINISHED);
				} else if (TRADE_STATUS_TRADE_CLOSED.equalsIgnoreCase(tradeStatus)) {
					result.setTradeStatus(TradeStatus.TRADE_CLOSED);
				} else if (TRADE_STATUS_WAIT_TO_PAY.equalsIgnoreCase(tradeStatus)) {
					result.setTradeStatus(TradeStatus.WAIT_TO_PAY);
				} else {
					Log.e("testing", "OnlinePaymentAPI, unable to recognise tradeStatus");
					result.setTradeStatus(null);
				}

				// The code is matched exactly, so case matters here. For example, "1R40" becomes
				// PIN_NOT_CORRECT, while "0404", which has no branch of its own here, ends as
				// UNEXPECTED_ERROR.
				if (responseResultCode != null) {
					if (responseResultCode.equals("0")) {
						Log.d("testing", "request success");

					} else if (responseResultCode.equals("0400")) {
						result.setResultCode(OnlinePaymentResultCode.BAD_REQUEST);
					} else if (responseResultCode.equals(RESULT_CODE_PSG_NO_RESPONSE)){
						result.setResultCode(OnlinePaymentResultCode.PSG_NO_RESPONSE);
					} else if (responseResultCode.equals(RESULT_CODE_INPUT_VALUE_NOT_COMPLETED)){
						result.setResultCode(OnlinePaymentResultCode.INPUT_VALUE_NOT_COMPLETED);
					} else if (responseResultCode.equals(RESULT_CODE_GET_EXCEPTION_FROM_FD)){
						result.setResultCode(OnlinePaymentResultCode.GET_EXCEPTION_FROM_FD);
					} else if (responseResultCode.equals(RESULT_CODE_PIN_NOT_CORRECT)){
						result.setResultCode(OnlinePaymentResultCode.PIN_NOT_CORRECT);
					} else if (responseResultCode.equals(RESULT_CODE_EXCESS_PIN_FAILURE_LIMIT)){
						result.setResultCode(OnlinePaymentResultCode.EXCESS_PIN_FAILURE_LIMIT);
					} else if (responseResultCode.equals(RESULT_CODE_ILLEGAL_SIGNATURE)){
						result.setResultCode(OnlinePaymentResultCode.ILLEGAL_SIGNATURE);
					} else if (responseResultCode.equals(RESULT_CODE_ILLEGAL_PARAMETERS)){
						result.setResultCode(OnlinePaymentResultCode.ILLEGAL_PARAMETERS);
					} else if (responseResultCode.equals(RESULT_CODE_INCORRECT_PARTNER_ID)){
						result.setResultCode(OnlinePaymentResultCode.INCORRECT_PARTNER_ID);
					} else if (responseResultCode.equals(RESULT_CODE_SIGN_TYPE_PARAMETER_IS_INCORRECT)){
						result.setResultCode(OnlinePaymentResultCode.SIGN_TYPE_PARAMETER_IS_INCORRECT);
					} else if (responseResultCode.equals(RESULT_CODE_CANNOT_SUPPORT_THIS_KIND_OF_CURRENCY)){
						result.setResultCode(OnlinePaymentResultCode.CANNOT_SUPPORT_THIS_KIND_OF_CURRENCY);
					} else if (responseResultCode.equals(RESULT_CODE_OUR_TRADE_NO_PARAMETER_IS_REPEATED)){
						result.setResultCode(OnlinePaymentResultCode.OUR_TRADE_NO_PARAMETER_IS_REPEATED);
					} else if (responseResultCode.equals(RESULT_CODE_SERVICE_IS_NOT_ACTIVATED_FOR_THIS_PARTER_ID)){
						result.setResultCode(OnlinePaymentResultCode.SERVICE_IS_NOT_ACTIVATED_FOR_THIS_PARTER_ID);
					} else if (responseResultCode.equals(RESULT_CODE_ASK_TAP_AND_GO_SUPPORT_FOR_HELP)){
						result.setResultCode(OnlinePaymentResultCode.ASK_TAP_AND_GO_SUPPORT_FOR_HELP);
					} else if (responseResultCode.equals(RESULT_CODE_TRADING_FINISHED)){
						result.setResultCode(OnlinePaymentResultCode.TRADING_FINISHED);
					} else if (responseResultCode.equals(RESULT_CODE_TRADING_CLOSED)){
						result.setResultCode(OnlinePaymentResultCode.TRADING_CLOSED);
					} else {
						Log.e("testing", "result_code unexpected: " + responseResultCode);
						result.setResultCode(OnlinePaymentResultCode.UNEXPECTED_ERROR);
					}
				} else {
					Log.e("testing", "result_code is null");
					result.setResultCode(OnlinePaymentResultCode.UNEXPECTED_ERROR);
				}

			} catch (Exception e) {
				Log.e("testing", "GeneratePaymentCodeResult, unexpected exception occurs", e);
				// The partly filled result is dropped, so a malformed reply returns null rather
				// than a result with an error code.
				result = null;
			}
		}

		return result;
	}

	@SuppressWarnings("unused")
	@Override
	public OnlinePaymentResult callAPI(Context context) {

		// Stays null after the request only when responseHandler returns null, that is, when there
		// is no response or it could not be parsed.
		OnlinePaymentResult result = null;

		if (isInternetConnected(context)) {

			String requestPath;

			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			
			// No signature is computed here; sign goes out exactly as the constructor received it.
			params.add(new BasicNameValuePair(REQ_PARM_KEY_PAYLOAD, payload));
			Log.d("testing", "OnlinePaymentAPI, callAPI, payload " + payload);
			params.add(new BasicNameValuePair(REQ_PARM_KEY_ACCESS_TOKEN, accessToken));
			Log.d("testing", "OnlinePaymentAPI, callAPI, accessToken set");
			params.add(new BasicNameValuePair(REQ_PARM_KEY_SIGN, sign));
			Log.d("testing", "OnlinePaymentAPI, callAPI, sign " + sign);
			params.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, encrytpedCardInfo));
			Log.d("testing", "OnlinePaymentAPI, callAPI, encrytpedCardInfo " + encrytpedCardInfo);
			// encryptPin is checked first, so userIdentityType is only compared when a PIN was
			// supplied.
			if (encryptPin != null && userIdentityType.equals("PC")) {
				Log.d("testing", "OnlinePaymentAPI, callAPI, encryptPin set");
				params.add(new BasicNameValuePair(REQ_PARM_KEY_PIN, encryptPin));
			}
			
			params.add(new BasicNameValuePair("os", "A"));
			Log.d("testing", "OnlinePaymentAPI, callAPI, OS_REQ_PARM_VALUE_ANDROID A");
			params.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
			Log.d("testing", "OnlinePaymentAPI, callAPI, CommonUtilities.getOSVersion() " + CommonUtilities.getOSVersion());
			params.add(new BasicNameValuePair("userIdentityType", userIdentityType));
			Log.d("testing", "OnlinePaymentAPI, callAPI, userIdentityType " + userIdentityType);

			requestPath = "https://wallet.example/wallet/payment";
			Log.d("testing", requestPath);

			KeyStore keyStore = null;
			try {
				// This uses the gateway certificate resource, not the server_cert that the order
				// API uses; a failure while loading it is reported as UNEXPECTED_ERROR.
				keyStore = HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.gateway_server_cert), CommonUtilities.retrieveHttpKeystorePassword());
				HttpResponse httpResponse = HttpUtilities.executeHttpPost(requestPath, params, keyStore);

				result = responseHandler(httpResponse);
			} catch (SocketTimeoutException e) {
				// The timeout catches come before the generic Exception catch, so each timeout
				// keeps its own result code.
				result = new OnlinePaymentResult();
				result.setResultCode(OnlinePaymentResultCode.SOCKET_TIMEOUT);
			} catch (ConnectTimeoutException e) {
				result = new OnlinePaymentResult();
				result.setResultCode(OnlinePaymentResultCode.CONNECTION_TIMEOUT);
			} catch (Exception e) {
				e.printStackTrace();
				// The message can be null. It is copied into all three message fields so that
				// whichever one the UI shows carries the same text.
				String message = e.getMessage();
				result = new OnlinePaymentResult();
				result.setResultCode(OnlinePaymentResultCode.UNEXPECTED_ERROR);
				result.setEngMsg(message);
				result.setChiMsg(message);
				result.setInternalMsg(message);
			} finally {
				// Always runs, whether the post succeeded or failed, before the result is
				// returned.
				HttpUtilities.closeConnection();
			}

		} else {
			// No parameters are built and no request is sent when there is no connection.
			result = new OnlinePaymentResult();
			result.setResultCode(OnlinePaymentResultCode.NO_INTERNET);
		}

		return result;
	}

}
