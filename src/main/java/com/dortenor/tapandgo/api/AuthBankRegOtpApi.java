/*
 * Sends a bank registration OTP authentication request as a signed HTTPS form post and turns the
 * XML reply into a NormalResult. The constructor fixes the request values and a timestamp. callAPI
 * then adds OS and device details, appends a signature from the inherited buildSign, and posts
 * with a keystore loaded from the bundled certificate resource. The response goes to
 * responseHandler. Timeouts, other exceptions and a missing connection become NormalResult codes
 * instead of being thrown, and HttpUtilities closes the connection after every attempt.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.NormalResult;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class AuthBankRegOtpApi extends AbstractApiV2 {

	private static final String ACCOUNT_BASED_YES = "Y";
	private static final String ACCOUNT_BASED_NO = "N";
	protected static final String RESULT_CODE_MISSING_REQUIRED_PARAMS = "4997";
	protected static final String RESULT_CODE_NO_OFFER_LIST_AVAILABLE_FOR_THIS_OS = "4A01";
	protected static final String RESULT_CODE_PAS_NO_RESPONSE = "0447";
	protected static final String RESULT_CODE_INCORRECT_MSISDN_FORMAT = "4996";
	protected static final String RESULT_CODE_SIGNATURE_DOES_NOT_MATCH = "4999";
	protected static final String RESULT_CODE_INVALID_CARD_INFO_FORMAT = "4995";
	protected static final String RESULT_CODE_SERVER_ENCOUNTERED_ERROR = "4998";

	public static final String REQ_PARM_KEY_ACCOUNT_NUM = "accountNum";
	public static final String REQ_PARM_KEY_MERCHANT_ID = "merchantId";
	private static final String REQ_PARM_DEVICE_ID = "deviceId";
	public static final String REQ_PARM_KEY_MAPPING_ID = "mappingId";
	public static final String REQ_PARM_KEY_CARD = "card";
	public static final String REQ_PARM_KEY_OTP = "otp";
	public static final String REQ_PARM_KEY_APP_VER = "appVer";
	
	private static final String RESULT_XPATH_RESULT_BANK_LIST = "/result/content/payload/bankListDTO";
	private static final String RESULT_XPATH_RESULT_BANK_LIST_ITEM = "/result/content/payload/bankListDTO/getBankListResultDTO";
	private static final String RESULT_KEY_MERCHANT_ID = "merchantId";
	private static final String RESULT_KEY_BANK_NAME_EN = "bankNameEn";
	private static final String RESULT_KEY_BANK_NAME_CH = "bankNameCh";
	private static final String RESULT_KEY_BIC = "bic";
	private String accountNum;
	private String merchantId;
	private String mappingId;
	private String card;
	private String otp;
	
	
	
	/**
	 * The timestamp is taken once here, as milliseconds since the epoch in a decimal string, not
	 * when callAPI runs, so a request object that is called later or called twice sends its
	 * creation time.
	 */
	public AuthBankRegOtpApi() {
		super();
		timestamp = new Date().getTime()+"";
	}



	/**
	 * All five arguments are plain strings, so the compiler will not catch a mix-up in their
	 * order: card is third and mappingId fourth, although callAPI sends mappingId before card.
	 */
	public AuthBankRegOtpApi(String accountNum, String merchantId,
			String card, String mappingId, String otp) {
		super();
		timestamp = new Date().getTime()+"";
		this.accountNum = accountNum;
		this.merchantId = merchantId;
		this.mappingId = mappingId;
		this.card = card;
		this.otp = otp;
	}


	/**
	 * Returns null when response is null. Otherwise it stores the HTTP status and the raw result
	 * code, maps that code to a ResultCode, and copies the message nodes. An exception keeps
	 * whatever fields were already set and changes the result code to UNEXPECTED_ERROR.
	 */
	@Override
	protected NormalResult responseHandler(HttpResponse response) {
		NormalResult resultObj = null;
		if (response != null) {
			try {
				// get result object
				resultObj = new NormalResult();

				// Reading the entity consumes its stream, so the body is read only here, and every
				// XPath lookup below works on this one string.
				String xmlString = EntityUtils.toString(response.getEntity());
				Log.d("testing", "NormalResult, xml: " + xmlString);

				// HTTP response code
				resultObj.setHttpResultCode(response.getStatusLine()
						.getStatusCode());

				// response result code
				String resultCode = XmlUtilities.getNodeValueByXPath(xmlString,
						"/result/content/resultCode"); 

				Log.d("testing", "NormalResult, resultcode "+ resultCode);
				// set result code to result object
				resultObj.setResponseResultCode(resultCode);

				if (resultCode != null) {
					if (resultCode.equals("0")) {
						// success
						Log.d("testing", "NormalResult, request success");
						resultObj.setResultCode(NormalResult.ResultCode.SUCCESS);

					} else if (resultCode.equals("0404")) {
						resultObj.setResultCode(NormalResult.ResultCode.NOT_FOUND);

					} else if (resultCode.equals("0400")) {
						resultObj.setResultCode(NormalResult.ResultCode.BAD_REQUEST);

					} 
					else {
						// default: unexpected error
						Log.e("testing",
								"NormalResult, result_code unexpected: "
										+ resultCode);
						// Any unlisted code lands here. For example, with "4997" the result code
						// becomes UNEXPECTED_ERROR, while setResponseResultCode above has already
						// kept "4997" for callers that need the exact server value.
						resultObj.setResultCode(NormalResult.ResultCode.UNEXPECTED_ERROR);
					}
				} else {
					Log.e("testing",
							"NormalResult, result_code is null");
					resultObj.setResultCode(NormalResult.ResultCode.UNEXPECTED_ERROR);
				}

				// The message nodes are copied whatever the result code is, so a failed reply
				// still carries the server's texts.
				resultObj
						.setChiMsg(XmlUtilities
								.getNodeValueByXPath(xmlString,
										"/result/content/chiMsg"));
				resultObj
						.setEngMsg(XmlUtilities
								.getNodeValueByXPath(xmlString,
										"/result/content/engMsg"));
				resultObj.setInternalMsg(XmlUtilities.getNodeValueByXPath(
						xmlString, "/result/content/internal"));

			} catch (Exception e) {
				Log.e("testing",
						"NormalResult, unexpected exception occurs", e);
				resultObj.setResultCode(NormalResult.ResultCode.UNEXPECTED_ERROR);
			}
		}
		return resultObj;
	}	
	
	/**
	 * Calls the API to authenticate the bank registration OTP.
	 */
	@Override
	public NormalResult callAPI(Context context) {
		NormalResult resultObj = null;
		// Without a connection no parameters are built, nothing is sent, and the result is
		// NO_INTERNET.
		if (isInternetConnected(context)) {

			// create request parameter list
			List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
			paramList.add(new BasicNameValuePair("os", "A"));
			paramList.add(new BasicNameValuePair("osVer",
					CommonUtilities.getOSVersion()));
			
			paramList.add(new BasicNameValuePair(REQ_PARM_KEY_ACCOUNT_NUM, accountNum));
			paramList.add(new BasicNameValuePair(REQ_PARM_KEY_MERCHANT_ID, merchantId));
			paramList.add(new BasicNameValuePair(REQ_PARM_KEY_MAPPING_ID, mappingId));
			paramList.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, card));
			paramList.add(new BasicNameValuePair(REQ_PARM_KEY_OTP, otp));
			paramList.add(new BasicNameValuePair("timestamp", timestamp));
			paramList.add(new BasicNameValuePair(REQ_PARM_DEVICE_ID, CommonUtilities
					.getDeviceId(context)));

			// buildSign receives the list as built so far, so the sign entry is not part of its
			// input. Any parameter added after this call would not be passed to it.
			String sign = buildSign(paramList);
			paramList.add(new BasicNameValuePair("sign", sign));
			
			// determine target URL
			String apiUrl = "https://server.example/walletmt/cashin/authBankRegOtp";

			Log.d("testing", apiUrl);

			// execute HTTPS post
			try {
				// The keystore is rebuilt from the raw certificate resource on every call. If the
				// post yields a null response, responseHandler returns null, and callAPI returns
				// null too.
				HttpResponse httpResponse = HttpUtilities.executeHttpPost(
						apiUrl, paramList, HttpUtilities.getKeyStore(context
								.getResources()
								.openRawResource(R.raw.server_cert),
								CommonUtilities.retrieveHttpKeystorePassword()));

				// get result
				resultObj = responseHandler(httpResponse);
			} catch (SocketTimeoutException ex) {
				resultObj = new NormalResult();
				resultObj.setResultCode(NormalResult.ResultCode.SOCKET_TIMEOUT);
			} catch (ConnectTimeoutException ex) {
				resultObj = new NormalResult();
				resultObj
						.setResultCode(NormalResult.ResultCode.CONNECTION_TIMEOUT);
			} catch (Exception ex) {
				// Any other failure, including loading the keystore, becomes UNEXPECTED_ERROR,
				// with the exception message copied into all three message fields.
				ex.printStackTrace();
				String msg = ex.getMessage();
				resultObj = new NormalResult();
				resultObj.setResultCode(NormalResult.ResultCode.UNEXPECTED_ERROR);
				resultObj.setEngMsg(msg);
				resultObj.setChiMsg(msg);
				resultObj.setInternalMsg(msg);
			} finally {
				// Runs after success and after every caught failure, so the connection held by
				// HttpUtilities is released before the result is returned.
				HttpUtilities.closeConnection();
			}
		} else {
			resultObj = new NormalResult();
			resultObj.setResultCode(NormalResult.ResultCode.NO_INTERNET);
		}
		return resultObj;
	}
}
