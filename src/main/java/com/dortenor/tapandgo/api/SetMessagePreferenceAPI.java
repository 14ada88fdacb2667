/*
 * Sends a card's message preference to the server as an HTTP PUT and turns the XML reply into a
 * SetMessagePreferenceResult. callAPI first checks connectivity, then builds form parameters from
 * the values given to the constructor, puts the encrypted card info into the URL path and hands
 * the response to responseHandler. responseHandler maps the server's result_code string onto a
 * MessagePreferenceResultCode and copies the three message texts. Offline, timeout and other
 * request failures come back as result codes rather than exceptions, but a null response makes
 * responseHandler, and so callAPI, return null.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.SetMessagePreferenceResult;
import com.dortenor.tapandgo.api.model.SetMessagePreferenceResult.MessagePreferenceResultCode;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * SetMessagePreference API<br>
 * <br>
 * Sends the message preference of a card to the server<br>
 * <br>
 * <b>Request parameters</b>:<br>
 * <ul>
 * <li>preference
 * <li>encryptCardInfo - part of the request URL
 * <li>smsThreshold
 * <li>msgLanguage - E for English, C for Chinese
 * <li>userIdentityType
 * </ul>
 * <br>
 * <br>
 * <b>Response parameters</b>:<br>
 * <ul>
 * <li>result code
 * <li>Chinese message
 * <li>English message
 * <li>internal message
 * </ul>
 */
public class SetMessagePreferenceAPI extends AbstractAPI {

	/**
	 * Preference codes sent verbatim as the preference request parameter; callAPI does not check
	 * that the value it was given is one of these four.
	 */
	public static final String PREFERENCE_SMS = "02";

	public static final String PREFERENCE_PUSH_NOTIFICATION = "03";

	public static final String PREFERENCE_BOTH = "01";

	public static final String PREFERENCE_OFF = "00";

	/**
	 * Values for msgLanguage; a null language leaves the parameter out of the request entirely.
	 */
	public static final String LANGUAGE_CHINESE = "C";

	public static final String LANGUAGE_ENGLISH = "E";

	// Request parameters.
	private static final String REQ_PARM_MSG_LANGUAGE = "msgLanguage";
	private static final String REQ_PARM_PREFERENCE = "preference";
	private static final String REQ_PARM_SMS_THRESHOLD = "smsThreshold";
	/**
	 * Goes into the URL path through %s rather than into the form body, so a null value becomes
	 * the text "null" in the path.
	 */
	private String encryptCardInfo;
	private String preference;
	/**
	 * Sent as a decimal string through %d, e.g. 500 becomes "500" and -1 becomes "-1".
	 */
	private int smsThreshold;
	private String msgLanguage;

	// Result Code
	protected static final String RESULT_CODE_SEND_SMS_FAILED = "1996";
	protected static final String RESULT_CODE_INPUT_VALUE_NOT_COMPLETED = "1997";
	protected static final String RESULT_CODE_GET_EXCEPTION_FORM_FD = "1999";
	protected static final String RESULT_CODE_PROFILE_NOT_FOUND_IMSI = "1H01";
	protected static final String RESULT_CODE_PROFILE_NOT_MATCH_MASKEDPAN = "1H02";
	protected static final String RESULT_CODE_ACCOUNT_NO_ACTIVE_CARD_ENROLLMENT = "1H09";
	protected static final String RESULT_CODE_NOTIFICATION_SERVER_NO_RESPONSE = "0445";
	protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";
	protected static final String RESULT_CODE_EMAIL_FORMAT_NOT_VALID = "1H16";

	public SetMessagePreferenceAPI(String userIdentityType,
			String encryptCardInfo, String preference, int smsThreshold,
			String msgLanguage) {
		// userIdentityType is held by the superclass and sent as its own request parameter in
		// callAPI.
		this.userIdentityType = userIdentityType;
		this.preference = preference;
		this.smsThreshold = smsThreshold;
		this.msgLanguage = msgLanguage;
		this.encryptCardInfo = encryptCardInfo;
	}

	/**
	 * Process the HTTP response from server<br>
	 * <br>
	 * The response data content will parsed and converted to an
	 * SetMessagePreferenceResult instance<br>
	 * 
	 * @param response
	 * @return SetMessagePreferenceResult
	 */
	@Override
	protected SetMessagePreferenceResult responseHandler(HttpResponse response) {
		// Stays null when response is null, so the caller gets null instead of a result object in
		// that case.
		SetMessagePreferenceResult result = null;
		if (response != null) {
			try {
				result = new SetMessagePreferenceResult();
				// The entity is read into a string once, and every later lookup works on this same
				// text.
				String xml = EntityUtils.toString(response.getEntity());
				Log.d("testing", "SetMessagePreferenceResult, xml: " + xml);

				// The HTTP status is stored apart from the XML result code, and the mapping below
				// looks only at the XML code, so status 500 with result_code "0" still maps to
				// SUCCESS.
				result.setHttpResultCode(response.getStatusLine()
						.getStatusCode());

				String responseResultCode = XmlUtilities
						.getNodeValueByXPath(xml, "/result/result_code");
				result.setResponseResultCode(responseResultCode);

				// Unknown codes and a missing result_code both end as UNEXPECTED_ERROR, while the
				// raw string stays available through responseResultCode.
				if (responseResultCode != null) {
					if (responseResultCode
							.equals("0")) {
						Log.d("testing", "request success");
						result.setResultCode(MessagePreferenceResultCode.SUCCESS);
					} else if (responseResultCode
							.equals("0400")) {
						result.setResultCode(MessagePreferenceResultCode.BAD_REQUEST);
					} else if (responseResultCode
							.equals("0404")) {
						result.setResultCode(MessagePreferenceResultCode.NOT_FOUND);
					} else if (responseResultCode
							.equals(RESULT_CODE_PSG_NO_RESPONSE)) {
						result.setResultCode(MessagePreferenceResultCode.PSG_NO_RESPONSE);
					} else if (responseResultCode
							.equals(RESULT_CODE_NOTIFICATION_SERVER_NO_RESPONSE)) {
						result.setResultCode(MessagePreferenceResultCode.NOTIFICATION_SERVER_NO_RESPONSE);
					} else if (responseResultCode
							.equals(RESULT_CODE_PROFILE_NOT_FOUND_IMSI)) {
						result.setResultCode(MessagePreferenceResultCode.PROFILE_NOT_FOUND_IMSI);
					} else if (responseResultCode
							.equals(RESULT_CODE_PROFILE_NOT_MATCH_MASKEDPAN)) {
						result.setResultCode(MessagePreferenceResultCode.PROFILE_NOT_MATCH_MASKEDPAN);
					} else if (responseResultCode
							.equals(RESULT_CODE_ACCOUNT_NO_ACTIVE_CARD_ENROLLMENT)) {
						result.setResultCode(MessagePreferenceResultCode.ACCOUNT_NO_ACTIVE_CARD_ENROLLMENT);
					} else if (responseResultCode
							.equals(RESULT_CODE_EMAIL_FORMAT_NOT_VALID)) {
						result.setResultCode(MessagePreferenceResultCode.EMAIL_FORMAT_NOT_VALID);
					} else if (responseResultCode
							.equals(RESULT_CODE_SEND_SMS_FAILED)) {
						result.setResultCode(MessagePreferenceResultCode.SEND_SMS_FAILED);
					} else if (responseResultCode
							.equals(RESULT_CODE_INPUT_VALUE_NOT_COMPLETED)) {
						result.setResultCode(MessagePreferenceResultCode.INPUT_VALUE_NOT_COMPLETED);
					} else if (responseResultCode
							.equals(RESULT_CODE_GET_EXCEPTION_FORM_FD)) {
						result.setResultCode(MessagePreferenceResultCode.GET_EXCEPTION_FORM_FD);
					} else {
						Log.e("testing", "result_code unexpected: "
								+ responseResultCode);
						result.setResultCode(MessagePreferenceResultCode.UNEXPECTED_ERROR);
					}
				} else {
					Log.e("testing", "result_code is null");
					result.setResultCode(MessagePreferenceResultCode.UNEXPECTED_ERROR);
				}

				// Messages are copied whatever the result code, including SUCCESS and
				// UNEXPECTED_ERROR.
				result.setChiMsg(XmlUtilities.getNodeValueByXPath(xml,
						"/result/messages/chi_msg"));
				result.setEngMsg(XmlUtilities.getNodeValueByXPath(xml,
						"/result/messages/eng_msg"));
				result.setInternalMsg(XmlUtilities.getNodeValueByXPath(xml,
						"/result/messages/internal"));
			} catch (Exception e) {
				// The result built so far is returned with SOCKET_TIMEOUT or UNEXPECTED_ERROR;
				// fields set before the failure keep their values and later ones stay unset.
				Log.e("testing", "unexpected exception occurs", e);
				// Reading the entity can itself time out after the response has arrived, which is
				// why the timeout is checked here as well as in callAPI.
				if (e instanceof SocketTimeoutException) {
					result.setResultCode(MessagePreferenceResultCode.SOCKET_TIMEOUT);
				} else {
					result.setResultCode(MessagePreferenceResultCode.UNEXPECTED_ERROR);
				}
			}
		}
		return result;
	}

	@Override
	public SetMessagePreferenceResult callAPI(Context context) {
		SetMessagePreferenceResult result = null;
		// Offline calls never reach the network and return NO_INTERNET at once.
		boolean isInternetConnected = isInternetConnected(context);
		if (isInternetConnected) {
			List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
			parameters.add(new BasicNameValuePair(REQ_PARM_PREFERENCE,
					preference));
			parameters.add(new BasicNameValuePair(REQ_PARM_SMS_THRESHOLD,
					String.format("%d", smsThreshold)));
			if (msgLanguage != null) {
				parameters.add(new BasicNameValuePair(REQ_PARM_MSG_LANGUAGE,
						msgLanguage));
			}
			// os is always "A", and osVer is read from CommonUtilities on each call.
			parameters.add(new BasicNameValuePair("os", "A"));
			parameters.add(new BasicNameValuePair("osVer",
					CommonUtilities.getOSVersion()));
			parameters.add(new BasicNameValuePair("userIdentityType", userIdentityType));

			String serviceUrl = String.format(
					"https://api.wallet.example/wallet/iccid/%s/notification/messagePreference",
					encryptCardInfo);
			try {
				// PUT with the form parameters, using a keystore built from the bundled
				// server_cert raw resource and the password from CommonUtilities.
				HttpResponse response = HttpUtilities.executeHttpPut(
						serviceUrl,
						parameters,
						HttpUtilities.getKeyStore(context.getResources()
								.openRawResource(R.raw.server_cert),
								CommonUtilities.retrieveHttpKeystorePassword()));
				result = responseHandler(response);
			} catch (SocketTimeoutException e) {
				result = new SetMessagePreferenceResult();
				result.setResultCode(MessagePreferenceResultCode.SOCKET_TIMEOUT);
			} catch (ConnectTimeoutException e) {
				result = new SetMessagePreferenceResult();
				result.setResultCode(MessagePreferenceResultCode.CONNECTION_TIMEOUT);
			} catch (Exception e) {
				e.printStackTrace();
				String errorMess = e.getMessage();
				result = new SetMessagePreferenceResult();
				result.setResultCode(MessagePreferenceResultCode.UNEXPECTED_ERROR);
				result.setEngMsg(errorMess);
				result.setChiMsg(errorMess);
				result.setInternalMsg(errorMess);
			} finally {
				// Runs after success and failure alike; responseHandler has already read the
				// entity by then, so closing cannot cut off the body.
				HttpUtilities.closeConnection();
			}
		} else {
			result = new SetMessagePreferenceResult();
			result.setResultCode(MessagePreferenceResultCode.NO_INTERNET);
		}
		return result;
	}

}
