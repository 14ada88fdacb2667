/*
 * Submits a one-time password for a card as an HTTPS PUT and turns the XML reply into a
 * RegisterOTPResult that carries a registration key or a failure reason. callAPI places the
 * encrypted card value in the request path, sends the OTP, device id and OS details as form pairs,
 * and hands the response to responseHandler. The request has no timestamp or sign pair, and the
 * reply's result code and messages sit directly under /result in snake_case elements. Failures
 * during the HTTP call and the parsing come back as result codes instead of being thrown.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.RegisterOTPResult;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class RegisterOTPAPI extends AbstractAPI {
	/**
	 * Server codes that responseHandler matches, each mapped to the result code with the same
	 * name.
	 */
	protected static final String RESULT_CODE_OTP_EXCEED_TRIAL = "3422";
	protected static final String RESULT_CODE_PASSWORD_INCORRECT = "3420";
	protected static final String RESULT_CODE_OTP_EXPIRED = "3419";
	protected static final String RESULT_CODE_CANNOT_GET_OTP_RECORD = "3418";
	protected static final String RESULT_CODE_UNKNOWN_ERROR = "3444";
	protected static final String RESULT_CODE_GENERATE_PASSWORD_FAIL = "3512";
	protected static final String RESULT_CODE_UPDATE_TO_DB_FAIL = "3513";
	protected static final String RESULT_CODE_UMAP_SERVER_NO_RESPONSE = "0446";
	
	private static final String REQ_PARM_OTP = "otp";
	private static final String REQ_PARM_DEVICE_ID = "deviceId";
	
	/**
	 * Each is read only for one result code: reg_key on "0" and trial_left on "3420".
	 */
	private static final String RESULT_XPATH_REG_KEY = "/result/reg_key";
	private static final String RESULT_XPATH_TRIAL_LEFT = "/result/trial_left";
	
	/**
	 * encryptCardInfo goes into the URL path, not the form, so it is never sent as a pair.
	 */
	private String encryptCardInfo;
	private String otp;
	private String deviceId;

	public RegisterOTPAPI(String encryptCardInfo, String otp, String deviceId) {
		this.encryptCardInfo = encryptCardInfo;
		this.otp = otp;
		this.deviceId = deviceId;
	}

	@Override
	protected RegisterOTPResult responseHandler(HttpResponse response) {
		// Null is returned only for a null response. An exception while parsing returns the result
		// with SOCKET_TIMEOUT or UNEXPECTED_ERROR as its result code.
		RegisterOTPResult result = null;
		if (response != null) {
			try {
				result = new RegisterOTPResult();
				String responseString = EntityUtils.toString(response.getEntity());
				Log.d("testing", "RegisterOTPAPI, xml: " + responseString);
				int statusCode = response.getStatusLine().getStatusCode();
				result.setHttpResultCode(statusCode);
				
				// The result code is read from /result/result_code, not from under a content
				// element.
				String resultCode = XmlUtilities.getNodeValueByXPath(responseString, "/result/result_code");
				result.setResponseResultCode(resultCode);
				if (resultCode != null) {
					// Exact string comparison picks the branch. For example, "3420" maps to
					// PASSWORD_INCORRECT and also reads trial_left as a string such as "2", while
					// any code not listed falls to UNEXPECTED_ERROR.
					if (resultCode.equals("0")) {
						Log.d("testing", "request success");
						result.setResultCode(RegisterOTPResult.RegisterOTPResultCode.SUCCESS);
						// The registration key is stored only on success; every other code leaves
						// it unset.
						String regKey = XmlUtilities.getNodeValueByXPath(responseString, RESULT_XPATH_REG_KEY);
						result.setRegKey(regKey);
					} 
					else if (resultCode.equals("0400")) {
						result.setResultCode(RegisterOTPResult.RegisterOTPResultCode.BAD_REQUEST);
					} 
					else if (resultCode.equals("0404")) {
						result.setResultCode(RegisterOTPResult.RegisterOTPResultCode.NOT_FOUND);
					} 
					else if (resultCode.equals(RESULT_CODE_UMAP_SERVER_NO_RESPONSE)) {
						result.setResultCode(RegisterOTPResult.RegisterOTPResultCode.UMAP_SERVER_NO_RESPONSE);
					} 
					else if (resultCode.equals(RESULT_CODE_CANNOT_GET_OTP_RECORD)) {
						result.setResultCode(RegisterOTPResult.RegisterOTPResultCode.CANNOT_GET_OTP_RECORD);
					} 
					else if (resultCode.equals(RESULT_CODE_OTP_EXPIRED)) {
						result.setResultCode(RegisterOTPResult.RegisterOTPResultCode.OTP_EXPIRED);
					} 
					else if (resultCode.equals(RESULT_CODE_PASSWORD_INCORRECT)) {
						result.setResultCode(RegisterOTPResult.RegisterOTPResultCode.PASSWORD_INCORRECT);
						String trialLeft = XmlUtilities.getNodeValueByXPath(responseString, RESULT_XPATH_TRIAL_LEFT);
						result.setTrialLeft(trialLeft);
					} 
					else if (resultCode.equals(RESULT_CODE_OTP_EXCEED_TRIAL)) {
						result.setResultCode(RegisterOTPResult.RegisterOTPResultCode.OTP_EXCEED_TRIAL);
					} 
					else if (resultCode.equals(RESULT_CODE_UNKNOWN_ERROR)) {
						result.setResultCode(RegisterOTPResult.RegisterOTPResultCode.UNKNOWN_ERROR);
					} 
					else if (resultCode.equals(RESULT_CODE_GENERATE_PASSWORD_FAIL)) {
						result.setResultCode(RegisterOTPResult.RegisterOTPResultCode.GENERATE_PASSWORD_FAIL);
					} 
					else if (resultCode.equals(RESULT_CODE_UPDATE_TO_DB_FAIL)) {
						result.setResultCode(RegisterOTPResult.RegisterOTPResultCode.UPDATE_TO_DB_FAIL);
					} 
					else {
						Log.e("testing", "result_code unexpected: "+resultCode);
						result.setResultCode(RegisterOTPResult.RegisterOTPResultCode.UNEXPECTED_ERROR);
					}
				} 
				else {
					Log.e("testing", "result_code is null");
					result.setResultCode(RegisterOTPResult.RegisterOTPResultCode.UNEXPECTED_ERROR);
				}
				
				// Messages sit under /result/messages with snake_case names and are copied
				// whatever the result code.
				String chiMsg = XmlUtilities.getNodeValueByXPath(responseString, "/result/messages/chi_msg");
				String engMsg = XmlUtilities.getNodeValueByXPath(responseString, "/result/messages/eng_msg");
				String internalMsg = XmlUtilities.getNodeValueByXPath(responseString, "/result/messages/internal");
				result.setChiMsg(chiMsg);
				result.setEngMsg(engMsg);
				result.setInternalMsg(internalMsg);
				
			} 
			catch (Exception e) {
				// result is assigned before any other call in the try, so it is set when either
				// branch below runs.
				Log.e("testing", "unexpected exception occurs", e);
				if (e instanceof SocketTimeoutException) {
					result.setResultCode(RegisterOTPResult.RegisterOTPResultCode.SOCKET_TIMEOUT);
				} else {
					result.setResultCode(RegisterOTPResult.RegisterOTPResultCode.UNEXPECTED_ERROR);
				}
			}
		}
		return result;
	}

	@Override
	public RegisterOTPResult callAPI(Context context) {
		//check internet connection
		if (isInternetConnected(context)) {
	    	// Four pairs are sent: otp, deviceId, os and osVer, with no timestamp and no sign.
	    	List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(); 
	    	nameValuePairs.add(new BasicNameValuePair(REQ_PARM_OTP, otp));
	    	nameValuePairs.add(new BasicNameValuePair(REQ_PARM_DEVICE_ID, deviceId));
	    	nameValuePairs.add(new BasicNameValuePair("os", "A"));
	    	nameValuePairs.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
	    	
	    	// String.format inserts encryptCardInfo as it is, with no URL encoding, so the value
	    	// must already be usable as a path segment. A null value becomes the text "null".
	    	String url = String.format("https://service.example/walletmt/serialNum/%s/registerOTP", encryptCardInfo);
	    	Log.d("testing", url);
			try {
				// The request is a PUT rather than a POST. responseHandler finishes reading the
				// body before the finally block closes the connection.
				HttpResponse response = HttpUtilities.executeHttpPut(url, nameValuePairs, HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.server_cert), CommonUtilities.retrieveHttpKeystorePassword()));
				return responseHandler(response);
			} 
			catch (SocketTimeoutException stExcep) {
				RegisterOTPResult registerOTPResult = new RegisterOTPResult();
				registerOTPResult.setResultCode(RegisterOTPResult.RegisterOTPResultCode.SOCKET_TIMEOUT);
				return registerOTPResult;				
			}
			catch (ConnectTimeoutException ctExcep) {
				RegisterOTPResult registerOTPResult = new RegisterOTPResult();
				registerOTPResult.setResultCode(RegisterOTPResult.RegisterOTPResultCode.CONNECTION_TIMEOUT);
				return registerOTPResult;				
			}
			catch (Exception e) {
				e.printStackTrace();
				// The exception message, possibly null, fills all three message fields.
				String exceptionMessage = e.getMessage();
				RegisterOTPResult registerOTPResult = new RegisterOTPResult();
				registerOTPResult.setResultCode(RegisterOTPResult.RegisterOTPResultCode.UNEXPECTED_ERROR);
				registerOTPResult.setEngMsg(exceptionMessage);
				registerOTPResult.setChiMsg(exceptionMessage);
				registerOTPResult.setInternalMsg(exceptionMessage);
				return registerOTPResult;
			}
			finally {
				// Closes the connection after every outcome of the try, whether it returns
				// normally or through a catch.
				HttpUtilities.closeConnection();
			}
		}
		else {
			// No request is built without a connection, and the result carries only NO_INTERNET.
			RegisterOTPResult registerOTPResult = new RegisterOTPResult();
			registerOTPResult.setResultCode(RegisterOTPResult.RegisterOTPResultCode.NO_INTERNET);
			return registerOTPResult;						
		}

	}

}
