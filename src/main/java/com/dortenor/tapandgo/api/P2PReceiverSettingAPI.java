/*
 * Sends a PUT request that sets the p2p receiver flag for one card and turns the XML reply into a
 * P2PReceiverSettingResult. callAPI checks connectivity, builds the form parameters, loads a
 * keystore from the raw server_cert resource, runs the PUT through HttpUtilities and passes the
 * response to responseHandler. responseHandler reads result_code and the three message nodes by
 * XPath and maps the code onto P2PReceiverSettingResultCode. Timeouts and other exceptions become
 * result codes rather than propagating, and HttpUtilities.closeConnection runs in a finally block
 * after each attempted request.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;
import android.content.res.Resources;

import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.P2PReceiverSettingResult;
import com.dortenor.tapandgo.api.model.P2PReceiverSettingResult.P2PReceiverSettingResultCode;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class P2PReceiverSettingAPI extends AbstractAPI {

	/**
	 * Raw codes the server may put in /result/result_code; responseHandler compares each one by
	 * exact string equality and maps it to the enum value of the same name.
	 */
	protected static final String RESULT_CODE_EMAIL_FORMAT_NOT_VALID = "1H16";

	protected static final String RESULT_CODE_PROFILE_NOT_FOUND = "1H01";
	protected static final String RESULT_CODE_PROFILE_NOT_MATCH = "1H02";
	protected static final String RESULT_CODE_ACCOUNT_NO_ACTIVE_CARD_ENROLLMENT = "1H09";
	protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";
	protected static final String RESULT_CODE_SEND_SMS_FAILED = "1996";
	protected static final String RESULT_CODE_INPUTVALUE_NOT_COMPLETED = "1997";
	protected static final String RESULT_CODE_GET_EXCEPTION_FORM_FD = "1999";

	/**
	 * Public flag values; the constructor does not check p2pReceiver against them, so whatever
	 * string it gets is sent unchanged.
	 */
	public static final String P2PRECEIVER_ENABLED = "Y";
	public static final String P2PRECEIVER_DISABLED = "N";

	private static final String REQ_PARM_P2PRECEIVER = "p2pReceiver";

	/**
	 * p2pReceiver travels as a form parameter, while encryptCardInfo becomes part of the URL path
	 * in callAPI.
	 */
	private String p2pReceiver;
	private String encryptCardInfo;

	/**
	 * Only stores the values; userIdentityType is an inherited field, and no request is made until
	 * callAPI runs.
	 */
	public P2PReceiverSettingAPI(String userIdentityType, String p2pReceiver, String encryptCardInfo) {
		this.userIdentityType = userIdentityType;
		this.p2pReceiver = p2pReceiver;
		this.encryptCardInfo = encryptCardInfo;
	}

	/**
	 * Returns null only when httpResponse is null. If an exception is thrown after the result
	 * object exists, the partly filled result is returned with UNEXPECTED_ERROR as its result code.
	 */
	protected P2PReceiverSettingResult responseHandler(HttpResponse httpResponse) {
		P2PReceiverSettingResult result = null;
		if (httpResponse != null) {
			try {
				result = new P2PReceiverSettingResult();
				// The entity is read once into a string, and every XPath lookup below works on
				// that same text.
				String xml = EntityUtils.toString(httpResponse.getEntity());
				Log.d("testing", "P2PReceiverSettingResult, xml: " + xml);
				result.setHttpResultCode(httpResponse.getStatusLine().getStatusCode());
				// The raw code is kept even when it maps to UNEXPECTED_ERROR, so for a reply of
				// 1H05 the caller still sees "1H05" next to UNEXPECTED_ERROR.
				String resultCode = XmlUtilities.getNodeValueByXPath(xml, "/result/result_code");
				result.setResponseResultCode(resultCode);
				if (resultCode != null) {
					if (resultCode.equals("0")) {
						Log.d("testing", "request success");

						result.setResultCode(P2PReceiverSettingResultCode.SUCCESS);
					} else if (resultCode.equals("0400")) {
						result.setResultCode(P2PReceiverSettingResultCode.BAD_REQUEST);
					} else if (resultCode.equals("0404")) {
						result.setResultCode(P2PReceiverSettingResultCode.NOT_FOUND);
					} else if (resultCode.equals(RESULT_CODE_PSG_NO_RESPONSE)) {
						result.setResultCode(P2PReceiverSettingResultCode.PSG_NO_RESPONSE);
					} else if (resultCode.equals(RESULT_CODE_PROFILE_NOT_FOUND)) {
						result.setResultCode(P2PReceiverSettingResultCode.PROFILE_NOT_FOUND);
					} else if (resultCode.equals(RESULT_CODE_PROFILE_NOT_MATCH)) {
						result.setResultCode(P2PReceiverSettingResultCode.PROFILE_NOT_MATCH);
					} else if (resultCode.equals(RESULT_CODE_ACCOUNT_NO_ACTIVE_CARD_ENROLLMENT)) {
						result.setResultCode(P2PReceiverSettingResultCode.ACCOUNT_NO_ACTIVE_CARD_ENROLLMENT);
					} else if (resultCode.equals(RESULT_CODE_EMAIL_FORMAT_NOT_VALID)) {
						result.setResultCode(P2PReceiverSettingResultCode.EMAIL_FORMAT_NOT_VALID);
					} else if (resultCode.equals(RESULT_CODE_SEND_SMS_FAILED)) {
						result.setResultCode(P2PReceiverSettingResultCode.SEND_SMS_FAILED);
					} else if (resultCode.equals(RESULT_CODE_INPUTVALUE_NOT_COMPLETED)) {
						result.setResultCode(P2PReceiverSettingResultCode.INPUT_VALUE_NOT_COMPLETED);
					} else if (resultCode.equals(RESULT_CODE_GET_EXCEPTION_FORM_FD)) {
						result.setResultCode(P2PReceiverSettingResultCode.GET_EXCEPTION_FORM_FD);
					} else {
						Log.e("testing", "result_code unexpected: " + resultCode);

						result.setResultCode(P2PReceiverSettingResultCode.UNEXPECTED_ERROR);
					}
				} else {
					Log.e("testing", "result_code is null");

					result.setResultCode(P2PReceiverSettingResultCode.UNEXPECTED_ERROR);
				}

				// Messages are read for every code, including unexpected or missing ones, so the
				// server's text reaches the caller on failures too.
				String chiMsg = XmlUtilities.getNodeValueByXPath(xml, "/result/messages/chi_msg");
				result.setChiMsg(chiMsg);
				String engMsg = XmlUtilities.getNodeValueByXPath(xml, "/result/messages/eng_msg");
				result.setEngMsg(engMsg);
				String internalMsg = XmlUtilities.getNodeValueByXPath(xml, "/result/messages/internal");
				result.setInternalMsg(internalMsg);
			} catch (Exception e) {
				Log.e("testing", "unexpected exception occurs", e);
				if (result != null) {
					result.setResultCode(P2PReceiverSettingResultCode.UNEXPECTED_ERROR);
				}
			}
		}
		return result;
	}

	public P2PReceiverSettingResult callAPI(Context context) {
		P2PReceiverSettingResult result;
		// When offline, no request is sent and closeConnection is not called; the result carries
		// only NO_INTERNET.
		if (isInternetConnected(context)) {
			List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
			parameters.add(new BasicNameValuePair(REQ_PARM_P2PRECEIVER, p2pReceiver));
			parameters.add(new BasicNameValuePair("os", "A"));
			parameters.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
			parameters.add(new BasicNameValuePair("userIdentityType", userIdentityType));
			// String.format places encryptCardInfo into the path exactly as given.
			String url = String.format("https://api.payservice.example/walletmt/card/%s/cardInfo/p2pReceiverSetting", encryptCardInfo);
			try {
				Resources resourcesInstance = context.getResources();
				// The keystore is rebuilt from the bundled certificate on every call, using the
				// password from CommonUtilities.
				InputStream inputStream = resourcesInstance.openRawResource(R.raw.server_cert);
				String httpKeystorePassword = CommonUtilities.retrieveHttpKeystorePassword();
				KeyStore keystore = HttpUtilities.getKeyStore(inputStream, httpKeystorePassword);
				HttpResponse httpResponse = HttpUtilities.executeHttpPut(url, parameters, keystore);
				// responseHandler returns null for a null response, so callAPI can return null in
				// that one case.
				result = responseHandler(httpResponse);
			} catch (SocketTimeoutException e) {
				result = new P2PReceiverSettingResult();
				result.setResultCode(P2PReceiverSettingResultCode.SOCKET_TIMEOUT);
			} catch (ConnectTimeoutException e) {
				result = new P2PReceiverSettingResult();
				result.setResultCode(P2PReceiverSettingResultCode.CONNECTION_TIMEOUT);
			} catch (Exception e) {
				// The exception message is copied into all three message fields, so the caller
				// gets the same text whichever field it reads.
				e.printStackTrace();
				String errorMessage = e.getMessage();
				result = new P2PReceiverSettingResult();
				result.setResultCode(P2PReceiverSettingResultCode.UNEXPECTED_ERROR);
				result.setEngMsg(errorMessage);
				result.setChiMsg(errorMessage);
				result.setInternalMsg(errorMessage);
			} finally {
				HttpUtilities.closeConnection();
			}
		} else {
			result = new P2PReceiverSettingResult();
			result.setResultCode(P2PReceiverSettingResultCode.NO_INTERNET);
		}
		return result;
	}
}
