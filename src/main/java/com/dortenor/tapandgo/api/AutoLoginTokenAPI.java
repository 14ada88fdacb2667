/*
 * Requests a login token for an encrypted card with an HTTPS GET and parses the XML reply into an
 * AutoLoginTokenResult. The constructor stores the inherited userIdentityType and the encrypted
 * card info. callAPI puts the card info in the URL path and the OS details and identity type in
 * the query string. It sends the request with a keystore from the bundled certificate resource and
 * passes the response to responseHandler. Only a "0" reply sets the login token; other listed
 * codes map to named result codes, and transport failures or no connection become result codes
 * instead of exceptions.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.AutoLoginTokenResult;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * <p>Auto Login Token</p>
 */
public class AutoLoginTokenAPI extends AbstractAPI {

	// INPUT
	private String encryptCardInfo;
	
	// OUTPUT
	public static final String RESULT_XPATH_RESULT_LOGIN_TOKEN = "/result/login_token";
	
	/* RESULT CODE */
	protected static final String RESULT_CODE_PROFILE_NOT_FOUND_NEW_SIM = "1O01";
	/**
	 * These server codes are compared as exact strings in responseHandler, each mapping to the
	 * LoginTokenResultCode of similar name. For example, "1O03" gives
	 * PROFILE_NOT_FOUND_CHANGE_SIM.
	 */
	protected static final String RESULT_CODE_PROFILE_NOT_FOUND_CHANGE_SIM = "1O03";
	protected static final String RESULT_CODE_PROFILE_NOT_FOUND_ATTACHED_ACCOUN = "1O04";
	protected static final String RESULT_CODE_PROFILE_NOT_MATCH = "1O02";
	protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";  
	protected static final String RESULT_CODE_INVALID_TOKEN_EXCEPTION = "1001";  	// Invalid Token Exception
	protected static final String RESULT_CODE_ACCOUNT_IS_LOCKED = "1003";  			// Account is Locked
	protected static final String RESULT_CODE_INPUT_VALUE_NOT_COMPLETED = "1997";  	// Input Value not completed
	
	/**
	 * <p>Constructor</p>
	 * @param userIdentityType, user identity type
	 * @param encryptCardInfo, encrypted card info
	 */
	public AutoLoginTokenAPI(String userIdentityType, String encryptCardInfo) {
		super();
		// userIdentityType is the inherited AbstractAPI field. This class sends it only in the
		// query string that callAPI builds.
		this.userIdentityType = userIdentityType;
		this.encryptCardInfo = encryptCardInfo;
	}

	/**
	 * <p>Handles the HTTP response returned from the Auto Login Token API.</p>
	 * @param response, HTTP response
	 * @return AutoLoginTokenResult, the AutoLoginTokenResult object
	 */
	@Override
	protected AutoLoginTokenResult responseHandler(HttpResponse response) {
		// Returns null for a null response. If parsing throws, the object is returned with
		// SOCKET_TIMEOUT or UNEXPECTED_ERROR as its result code and no token.
		AutoLoginTokenResult resultObj = null;
		if (response != null) {
			try {
				// result object
				resultObj = new AutoLoginTokenResult();

				// response string; not logged as it carries the login token
				String xmlString = EntityUtils.toString(response.getEntity());
				Log.d("testing", "AutoLoginTokenResult, response received");

				// HTTP response code
				resultObj.setHttpResultCode(response.getStatusLine()
						.getStatusCode());

				// The code is read from /result/result_code, a different layout from the
				// /result/content/resultCode used by AuthBankRegOtpApi.
				String resultCode = XmlUtilities.getNodeValueByXPath(xmlString,
						"/result/result_code");
				resultObj.setResponseResultCode(resultCode);
				
				if (resultCode != null) {
					if (resultCode.equals("0")) {
						// response success
						Log.d("testing", "request success");
						// The token is read only on this "0" branch, so every other outcome leaves
						// it unset.
						resultObj
								.setResultCode(AutoLoginTokenResult.LoginTokenResultCode.SUCCESS);

						// get token
						resultObj
								.setLoginToken(XmlUtilities
										.getNodeValueByXPath(xmlString,
												RESULT_XPATH_RESULT_LOGIN_TOKEN));
						
					} else if (resultCode.equals("0400")) {
						resultObj.setResultCode(AutoLoginTokenResult.LoginTokenResultCode.BAD_REQUEST);

					} else if (resultCode.equals("0404")) {
						resultObj.setResultCode(AutoLoginTokenResult.LoginTokenResultCode.NOT_FOUND);

					} else if (resultCode.equals(RESULT_CODE_PROFILE_NOT_FOUND_NEW_SIM)) {
						resultObj.setResultCode(AutoLoginTokenResult.LoginTokenResultCode.PROFILE_NOT_FOUND_NEW_SIM);

					} else if (resultCode.equals(RESULT_CODE_PROFILE_NOT_FOUND_CHANGE_SIM)) {
						resultObj.setResultCode(AutoLoginTokenResult.LoginTokenResultCode.PROFILE_NOT_FOUND_CHANGE_SIM);

					} else if (resultCode.equals(RESULT_CODE_PROFILE_NOT_FOUND_ATTACHED_ACCOUN)) {
						resultObj.setResultCode(AutoLoginTokenResult.LoginTokenResultCode.PROFILE_NOT_FOUND_ATTACHED_ACCOUNT);

					} else if (resultCode.equals(RESULT_CODE_PROFILE_NOT_MATCH)) {
						resultObj.setResultCode(AutoLoginTokenResult.LoginTokenResultCode.PROFILE_NOT_MATCH);

					} else if (resultCode.equals(RESULT_CODE_PSG_NO_RESPONSE)) {
						resultObj.setResultCode(AutoLoginTokenResult.LoginTokenResultCode.PSG_NO_RESPONSE);
						
					} else if (resultCode.equals(RESULT_CODE_INVALID_TOKEN_EXCEPTION)) {
						resultObj.setResultCode(AutoLoginTokenResult.LoginTokenResultCode.INVALID_TOKEN_EXCEPTION);
						
					} else if (resultCode.equals(RESULT_CODE_ACCOUNT_IS_LOCKED)) {
						resultObj.setResultCode(AutoLoginTokenResult.LoginTokenResultCode.ACCOUNT_IS_LOCKED);
						
					} else if (resultCode.equals(RESULT_CODE_INPUT_VALUE_NOT_COMPLETED)) {
						resultObj.setResultCode(AutoLoginTokenResult.LoginTokenResultCode.INPUT_VALUE_NOT_COMPLETED);
						
					} 
					else {
						// default: unexpected error
						Log.e("testing", "result_code unexpected: " + resultCode);
						// For example, a reply with code "1H01", which this API does not list,
						// ends here as UNEXPECTED_ERROR while setResponseResultCode above has kept
						// "1H01".
						resultObj.setResultCode(AutoLoginTokenResult.LoginTokenResultCode.UNEXPECTED_ERROR);
					}
				} else {
					Log.e("testing", "result_code is null");
					resultObj.setResultCode(AutoLoginTokenResult.LoginTokenResultCode.UNEXPECTED_ERROR);
				}

				// response messages
				resultObj.setChiMsg(XmlUtilities.getNodeValueByXPath(
						xmlString, "/result/messages/chi_msg"));
				// The messages come from /result/messages and are read for every result code,
				// including replies that returned no token.
				resultObj.setEngMsg(XmlUtilities.getNodeValueByXPath(
						xmlString, "/result/messages/eng_msg"));
				resultObj.setInternalMsg(XmlUtilities.getNodeValueByXPath(
						xmlString,
						"/result/messages/internal"));

			} catch (Exception e) {
				Log.e("testing", "unexpected exception occurs", e);
				// The body is read inside this try, so a socket timeout while reading it is caught
				// here rather than by the SocketTimeoutException handler in callAPI.
				if (e instanceof SocketTimeoutException) {
					resultObj.setResultCode(AutoLoginTokenResult.LoginTokenResultCode.SOCKET_TIMEOUT);
				} else {
					resultObj.setResultCode(AutoLoginTokenResult.LoginTokenResultCode.UNEXPECTED_ERROR);
				}
			}
		}
		return resultObj;
	}

	/**
	 * <p>Calls the API AutoLoginTokenAPI.</p>
	 * @return the AutoLoginTokenResult object
	 */
	@Override
	public AutoLoginTokenResult callAPI(Context context) {
		AutoLoginTokenResult result = null;
		// Without a connection no request is sent and the result is NO_INTERNET.
		if (isInternetConnected(context)) {
			// -- build param list
			List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
			paramList.add(new BasicNameValuePair("os", "A"));
			paramList.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
			
			// -- generate request URL
			String apiUrl = String.format("https://server.example/walletmt/card/%s/autoLoginToken", encryptCardInfo);
			apiUrl += "?os=A" +
					  "&osVer=" + CommonUtilities.getOSVersion() +
					  "&userIdentityType=" + userIdentityType;
			
			Log.d("testing", apiUrl);

			// -- execute HTTPS get
			try {
				
				// -- call API
				HttpResponse response = HttpUtilities.executeHttpGet(
						apiUrl, HttpUtilities.getKeyStore(context.getResources()
								.openRawResource(R.raw.server_cert),
								CommonUtilities.retrieveHttpKeystorePassword()));

				// -- get result
				result = responseHandler(response);

			} catch (SocketTimeoutException ex) {
				// -- socket timeout exception
				result = new AutoLoginTokenResult();
				// Only timeouts thrown by executeHttpGet itself are caught here. Unlike the
				// general case below, they carry no messages.
				result.setResultCode(AutoLoginTokenResult.LoginTokenResultCode.SOCKET_TIMEOUT);
				
			} catch (ConnectTimeoutException ex) {
				// -- connection timeout exception
				result = new AutoLoginTokenResult();
				result.setResultCode(AutoLoginTokenResult.LoginTokenResultCode.CONNECTION_TIMEOUT);
				
			} catch (Exception ex) {
				// -- unexpected exception
				ex.printStackTrace();
				// Any other failure, including loading the keystore, gives UNEXPECTED_ERROR with
				// the exception message in all three message fields.
				String msg = ex.getMessage();
				result = new AutoLoginTokenResult();
				result.setResultCode(AutoLoginTokenResult.LoginTokenResultCode.UNEXPECTED_ERROR);
				result.setEngMsg(msg);
				result.setChiMsg(msg);
				result.setInternalMsg(msg);
				
			} finally {
				// Runs on every path through the try, so the connection held by HttpUtilities is
				// closed before returning.
				HttpUtilities.closeConnection();
			}
		} else {
			result = new AutoLoginTokenResult();
			result.setResultCode(AutoLoginTokenResult.LoginTokenResultCode.NO_INTERNET);
		}
		// Still null when the GET yields a null response, because responseHandler returns null for
		// it.
		return result;
	}

}
