/*
 * Updates a card's automatic top-up settings with an HTTPS PUT and parses the XML reply into an
 * AutoTopUpSettingResult. The constructor stores the identity type, the encrypted card info and
 * the three setting values. callAPI sends the settings and OS details as form parameters to a URL
 * whose path holds the encrypted info, using a keystore from the bundled certificate resource, and
 * passes the response to responseHandler. Server codes map to named result codes, with no reply
 * data read beyond the messages. Timeouts, other exceptions and a missing connection are also
 * turned into result codes.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.AutoTopUpSettingResult;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * <p>Auto Top Up Setting Method</p>
 */
public class AutoTopUpSettingAPI extends AbstractAPI {

	// INPUT
	protected static final String REQ_PARM_AUTO_TOP_UP_IND = "autoTopupInd";
	/**
	 * Form parameter names. Their values are sent as the exact strings given to the constructor,
	 * with no parsing or range check in this class, so the caller and the server decide the amount
	 * and threshold formats.
	 */
	protected static final String REQ_PARM_AUTO_TOP_UP_AMOUNT = "autoTopupAmount";
	protected static final String REQ_PARM_AUTO_TOP_UP_THRESHOLD = "autoTopupThreshold";
	/**
	 * Placed into the URL path by String.format, not into the form body.
	 */
	private String encryptInfo;
	private String autoTopupInd;
	private String autoTopupAmount;
	private String autoTopupThreshold;

	/* RESULT CODE */
	protected static final String RESULT_CODE_PROFILE_NOT_FOUND = "1H01";
	/**
	 * Matched as exact strings in responseHandler, each to the AutoTopUpSettingResultCode of
	 * similar name. For example, "1H09" yields ACCOUNT_NO_ACTIVE_CARD_ENROLLMENT.
	 */
	protected static final String RESULT_CODE_PROFILE_NOT_MATCH = "1H02";
	protected static final String RESULT_CODE_ACCOUNT_NO_ACTIVE_CARD_ENROLLMENT = "1H09";
	protected static final String RESULT_CODE_EMAIL_FORMAT_NOT_VALID = "1H16";
	protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";  
	protected static final String RESULT_CODE_SEND_SMS_FAILED = "1996";  // Send SMS failed
	protected static final String RESULT_CODE_INPUT_VALUE_NOT_COMPLETED = "1997";  // Input Value not completed
	protected static final String RESULT_CODE_GET_EXCEPTION_FORM_FD = "1999";  // Get Exception form FD

	/**
	 * <p>Constructor</p>
	 * @param userIdentityType, user identity type
	 * @param encryptInfo, encrypted card info
	 * @param autoTopupInd, auto top up indicator
	 * @param autoTopupAmount, auto top up amount
	 * @param autoTopupThreshold, auto top up threshold
	 */
	public AutoTopUpSettingAPI(String userIdentityType, String encryptInfo, String autoTopupInd, String autoTopupAmount, String autoTopupThreshold) {
		// userIdentityType is the inherited AbstractAPI field. Unlike AutoLoginTokenAPI, this
		// class sends it as a form parameter rather than in the query string.
		super();
		this.userIdentityType = userIdentityType;
		this.encryptInfo = encryptInfo;
		this.autoTopupInd = autoTopupInd;
		this.autoTopupAmount = autoTopupAmount;
		this.autoTopupThreshold = autoTopupThreshold;
	}

	/**
	 * <p>Handles the HTTP response returned from the auto top up setting API.</p>
	 * @param response, HTTP response
	 * @return AutoTopUpSettingResult, the AutoTopUpSettingResult object
	 */
	@Override
	protected AutoTopUpSettingResult responseHandler(HttpResponse response) {
		// Returns null for a null response. If parsing throws, the partly filled object is
		// returned with UNEXPECTED_ERROR as its result code.
		AutoTopUpSettingResult resultObj = null;
		if (response != null) {
			try {
				// result object
				resultObj = new AutoTopUpSettingResult();

				// response string
				String xmlString = EntityUtils.toString(response.getEntity());
				Log.d("testing", "TopUpOnDemandResult, xml: " + xmlString);

				// HTTP response code
				resultObj.setHttpResultCode(response.getStatusLine()
						.getStatusCode());

				// response result code
				String resultCode = XmlUtilities.getNodeValueByXPath(xmlString,
						"/result/result_code");

				// set result code to result object
				resultObj.setResponseResultCode(resultCode);

				// A missing result_code node falls to the final else and gives UNEXPECTED_ERROR,
				// the same as an unlisted code.
				if (resultCode != null) {
					if (resultCode.equals("0")) {
						// response success
						Log.d("testing", "request success");
						// Success only sets the result code; no other node of the reply is read
						// for it.
						resultObj
								.setResultCode(AutoTopUpSettingResult.AutoTopUpSettingResultCode.SUCCESS);
						
					} else if (resultCode.equals("0400")) {
						resultObj.setResultCode(AutoTopUpSettingResult.AutoTopUpSettingResultCode.BAD_REQUEST);

					} else if (resultCode.equals("0404")) {
						resultObj.setResultCode(AutoTopUpSettingResult.AutoTopUpSettingResultCode.NOT_FOUND);

					} else if (resultCode.equals(RESULT_CODE_PROFILE_NOT_FOUND)) {
						resultObj.setResultCode(AutoTopUpSettingResult.AutoTopUpSettingResultCode.PROFILE_NOT_FOUND);

					} else if (resultCode.equals(RESULT_CODE_PROFILE_NOT_MATCH)) {
						resultObj.setResultCode(AutoTopUpSettingResult.AutoTopUpSettingResultCode.PROFILE_NOT_MATCH);

					} else if (resultCode.equals(RESULT_CODE_ACCOUNT_NO_ACTIVE_CARD_ENROLLMENT)) {
						resultObj.setResultCode(AutoTopUpSettingResult.AutoTopUpSettingResultCode.ACCOUNT_NO_ACTIVE_CARD_ENROLLMENT);

					} else if (resultCode.equals(RESULT_CODE_EMAIL_FORMAT_NOT_VALID)) {
						resultObj.setResultCode(AutoTopUpSettingResult.AutoTopUpSettingResultCode.EMAIL_FORMAT_NOT_VALID);

					} else if (resultCode.equals(RESULT_CODE_SEND_SMS_FAILED)) {
						resultObj.setResultCode(AutoTopUpSettingResult.AutoTopUpSettingResultCode.SEND_SMS_FAILED);
						
					} else if (resultCode.equals(RESULT_CODE_INPUT_VALUE_NOT_COMPLETED)) {
						resultObj.setResultCode(AutoTopUpSettingResult.AutoTopUpSettingResultCode.INPUT_VALUE_NOT_COMPLETED);
						
					} else if (resultCode.equals(RESULT_CODE_GET_EXCEPTION_FORM_FD)) {
						resultObj.setResultCode(AutoTopUpSettingResult.AutoTopUpSettingResultCode.GET_EXCEPTION_FORM_FD);
						
					} else if (resultCode.equals(RESULT_CODE_PSG_NO_RESPONSE)) {
						resultObj.setResultCode(AutoTopUpSettingResult.AutoTopUpSettingResultCode.PSG_NO_RESPONSE);
						
					} 
					else {
						// default: unexpected error
						Log.e("testing", "result_code unexpected: " + resultCode);
						// For example, code "4997" is not listed for this API, so it ends here as
						// UNEXPECTED_ERROR while the raw "4997" stays in the response result code.
						resultObj.setResultCode(AutoTopUpSettingResult.AutoTopUpSettingResultCode.UNEXPECTED_ERROR);
					}
				} else {
					Log.e("testing", "result_code is null");
					resultObj.setResultCode(AutoTopUpSettingResult.AutoTopUpSettingResultCode.UNEXPECTED_ERROR);
				}

				// response messages
				resultObj.setChiMsg(XmlUtilities.getNodeValueByXPath(
						xmlString, "/result/messages/chi_msg"));
				// The three messages are read for every result code, so callers can show the
				// server's text for failures too.
				resultObj.setEngMsg(XmlUtilities.getNodeValueByXPath(
						xmlString, "/result/messages/eng_msg"));
				resultObj.setInternalMsg(XmlUtilities.getNodeValueByXPath(
						xmlString,
						"/result/messages/internal"));

			} catch (Exception e) {
				Log.e("testing", "unexpected exception occurs", e);
				// resultObj is the first thing assigned in the try, so it is null here only if
				// creating the result object threw; null is then returned.
				if (resultObj != null) {
					resultObj.setResultCode(AutoTopUpSettingResult.AutoTopUpSettingResultCode.UNEXPECTED_ERROR);
				}
			}
		}
		return resultObj;
	}

	/**
	 * <p>Calls the API AutoTopUpSettingAPI.</p>
	 * @return the AutoTopUpSettingResult object
	 */
	@Override
	public AutoTopUpSettingResult callAPI(Context context) {
		AutoTopUpSettingResult result = null;
		// Without a connection nothing is sent and the result is NO_INTERNET.
		if (isInternetConnected(context)) {
			// -- build param list
			List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
			// This list becomes the PUT body. userIdentityType and the three settings go in as
			// given, null values included.
			paramList.add(new BasicNameValuePair("os", "A"));
			paramList.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
			paramList.add(new BasicNameValuePair("userIdentityType", userIdentityType));
			paramList.add(new BasicNameValuePair(REQ_PARM_AUTO_TOP_UP_IND, autoTopupInd));
			paramList.add(new BasicNameValuePair(REQ_PARM_AUTO_TOP_UP_AMOUNT, autoTopupAmount));
			paramList.add(new BasicNameValuePair(REQ_PARM_AUTO_TOP_UP_THRESHOLD, autoTopupThreshold));

			// -- generate request URL
			String apiUrl = String.format("https://server.example/walletmt/card/%s/cardInfo/autoTopupSetting", encryptInfo);
			
			Log.d("testing", apiUrl);

			// -- execute HTTPS put
			try {
				
				// -- call API
				HttpResponse response = HttpUtilities.executeHttpPut(apiUrl,
						paramList, HttpUtilities.getKeyStore(context.getResources()
								.openRawResource(R.raw.server_cert),
								CommonUtilities.retrieveHttpKeystorePassword()));

				// -- get result
				result = responseHandler(response);

			} catch (SocketTimeoutException ex) {
				// -- socket timeout exception
				result = new AutoTopUpSettingResult();
				// Only timeouts thrown by executeHttpPut are caught here. A socket timeout while
				// responseHandler reads the body is caught inside responseHandler and reported as
				// UNEXPECTED_ERROR, because that handler has no separate timeout branch.
				result.setResultCode(AutoTopUpSettingResult.AutoTopUpSettingResultCode.SOCKET_TIMEOUT);
				
			} catch (ConnectTimeoutException ex) {
				// -- connection timeout exception
				result = new AutoTopUpSettingResult();
				result.setResultCode(AutoTopUpSettingResult.AutoTopUpSettingResultCode.CONNECTION_TIMEOUT);
				
			} catch (Exception ex) {
				// -- unexpected exception
				ex.printStackTrace();
				String msg = ex.getMessage();
				result = new AutoTopUpSettingResult();
				// Other failures, including loading the keystore, give UNEXPECTED_ERROR with the
				// exception message in all three message fields.
				result.setResultCode(AutoTopUpSettingResult.AutoTopUpSettingResultCode.UNEXPECTED_ERROR);
				result.setEngMsg(msg);
				result.setChiMsg(msg);
				result.setInternalMsg(msg);
				
			} finally {
				// Closes the connection held by HttpUtilities on every path, success or failure.
				HttpUtilities.closeConnection();
			}
		} else {
			result = new AutoTopUpSettingResult();
			result.setResultCode(AutoTopUpSettingResult.AutoTopUpSettingResultCode.NO_INTERNET);
		}
		// Null when the PUT yields a null response or when responseHandler could not create its
		// result object.
		return result;
	}

}
