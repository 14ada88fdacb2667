/*
 * Registers a bank account for a merchant by posting account, card, personal and device details as
 * a signed form over HTTPS, and returns a RegisterBankAccountResult. The constructor captures the
 * values and stamps the request with the current time in milliseconds. callAPI lists the pairs,
 * derives a sign value from them with buildSign, posts them, and passes the response to
 * responseHandler. responseHandler maps the result code found under /result/content, takes the
 * mapping id on success and copies the messages. Failures during the HTTP call and the parsing
 * come back as result codes instead of exceptions.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.RegisterBankAccountResult;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class RegisterBankAccountApi extends AbstractApiV2{
	
	/**
	 * Public form key names, each used once in the pair list that callAPI builds.
	 */
	public static final String REQ_PARM_KEY_CARD = "card";
	public static final String REQ_PARM_KEY_DEVICE_KEY = "deviceKey";
	public static final String REQ_PARM_KEY_MERCHANT_ID = "merchantId";
	public static final String REQ_PARM_KEY_ACCOUNT_NUM = "accountNum";
	public static final String REQ_PARM_KEY_ACCOUNT_NICK_NAME = "accountNickName";
	public static final String REQ_PARM_KEY_NID = "NID";
	public static final String REQ_PARM_KEY_PHONE = "phone";
	public static final String REQ_PARM_KEY_NAME = "name";
	public static final String REQ_PARM_KEY_SEQUENCE_NUM = "sequenceNum";
	public static final String REQ_PARM_KEY_APP_VER = "appVer";
	/**
	 * The value for this key is read from the device inside callAPI rather than passed to the
	 * constructor.
	 */
	private static final String REQ_PARM_DEVICE_ID = "deviceId";
	
	/**
	 * Read only when the result code is "0".
	 */
	private static final String RESULT_XPATH_RESULT_MAPPING_ID = "/result/content/payload/mappingId";


	//request parameter
	private String merchantId;
	private String card;
	private String deviceKey;
	private String accountNum;
	private String accountNickName;
	private String nid;
	private String phone;
	private String name;
	private String sequenceNum;
	
	private String type;
	
	private String encryptCardInfo;
	
	/**
	 * Leaves every request field declared in this class null.
	 */
	public RegisterBankAccountApi(){
		
	}
	
	public RegisterBankAccountApi(String merchantId, String card, String deviceKey, String accountNum, String accountNickName, String nid, String phone, String name, String sequenceNum) {
		// timestamp is not declared in this class, so this sets the inherited field. It is set
		// only here, so repeated callAPI calls on one object resend the same value; for example, a
		// time of 123456789 ms becomes the string "123456789".
		this.timestamp = "" + new Date().getTime();
	
		this.merchantId = merchantId;
		this.card = card;
		this.deviceKey = deviceKey;
		this.accountNum = accountNum;
		this.accountNickName = accountNickName;
		this.nid = nid;
		this.phone = phone;
		this.name = name;
		this.sequenceNum = sequenceNum;
	}
	
	@Override
	protected RegisterBankAccountResult responseHandler(HttpResponse response) {
		// Null is returned only when the response is null. An exception after the result is built
		// returns it partly filled, with the result code set to SOCKET_TIMEOUT or UNEXPECTED_ERROR.
		RegisterBankAccountResult result = null;
		if (response != null) {
			try {
				result = new RegisterBankAccountResult();
				String responseString = EntityUtils.toString(response.getEntity());
				Log.d("testing", "RegisterBankAccountResult, xml: " + responseString);
				// No signature check is made on this reply. The status is stored, and parsing goes
				// straight to the result code.
				int statusCode = response.getStatusLine().getStatusCode();
				result.setHttpResultCode(statusCode);
				
				String resultCode = XmlUtilities.getNodeValueByXPath(responseString, "/result/content/resultCode");
				Log.d("testing", "RegisterBankAccountResult, resultcode " + resultCode);
				result.setResponseResultCode(resultCode);
				if (resultCode != null) {
					// Only success carries a payload. The mapping id is read here and stays unset
					// for every other code.
					if (resultCode.equals("0")) {
						Log.d("testing", "RegisterBankAccountResult, request success");
						result.setResultCode(RegisterBankAccountResult.ResultCode.SUCCESS);
						String registeredBankAccountMappingId = XmlUtilities.getNodeValueByXPath(responseString, RESULT_XPATH_RESULT_MAPPING_ID);
						result.setMappingId(registeredBankAccountMappingId);
					} 
					else if (resultCode.equals("0404")) {
						result.setResultCode(RegisterBankAccountResult.ResultCode.NOT_FOUND);
					} 
					else if (resultCode.equals("0400")) {
						result.setResultCode(RegisterBankAccountResult.ResultCode.BAD_REQUEST);
					} 
					else {
						Log.e("testing", "RegisterBankAccountResult, result_code unexpected: "+resultCode);
						result.setResultCode(RegisterBankAccountResult.ResultCode.UNEXPECTED_ERROR);
					}
				} 
				else {
					Log.e("testing", "RegisterBankAccountResult, result_code is null");
					result.setResultCode(RegisterBankAccountResult.ResultCode.UNEXPECTED_ERROR);
				}
				
				// Messages are read from under /result/content for every mapped code, success
				// included.
				String chiMsg = XmlUtilities.getNodeValueByXPath(responseString, "/result/content/chiMsg");
				String engMsg = XmlUtilities.getNodeValueByXPath(responseString, "/result/content/engMsg");
				String internalMsg = XmlUtilities.getNodeValueByXPath(responseString, "/result/content/internal");
				result.setChiMsg(chiMsg);
				result.setEngMsg(engMsg);
				result.setInternalMsg(internalMsg);
				
			} 
			catch (Exception e) {
				// One catch handles both cases and separates a read timeout by type. result is
				// assigned before any other call in the try, so it is already set when this runs.
				Log.e("testing", "RegisterBankAccountResult, unexpected exception occurs", e);
				if (e instanceof SocketTimeoutException) {
					result.setResultCode(RegisterBankAccountResult.ResultCode.SOCKET_TIMEOUT);
				}
				else {
					result.setResultCode(RegisterBankAccountResult.ResultCode.UNEXPECTED_ERROR);
				}
			}
		}
		return result;
	}

	@Override
	public RegisterBankAccountResult callAPI(Context context) {
		//check internet connection
		if (isInternetConnected(context)) {
	    	// The list is passed to buildSign with timestamp as its last entry and before sign is
	    	// added, so the sign value is derived from these thirteen pairs only.
	    	List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(); 
	    	nameValuePairs.add(new BasicNameValuePair("os", "A"));
	    	nameValuePairs.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
	    	nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_MERCHANT_ID, merchantId));
	    	nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, card));
	    	nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_DEVICE_KEY, deviceKey));
	    	nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_ACCOUNT_NUM, accountNum));
	    	nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_ACCOUNT_NICK_NAME, accountNickName));
	    	nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_NID, nid));
	    	nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_PHONE, phone));
	    	nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_NAME, name));
	    	nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_SEQUENCE_NUM, sequenceNum));
	    	// The device id comes from CommonUtilities at call time, not from a constructor
	    	// argument.
	    	nameValuePairs.add(new BasicNameValuePair(REQ_PARM_DEVICE_ID, CommonUtilities.getDeviceId(context)));
	    	nameValuePairs.add(new BasicNameValuePair("timestamp", timestamp));
	    	String sign = buildSign(nameValuePairs);
	    	nameValuePairs.add(new BasicNameValuePair("sign", sign));
				    	
	    	Log.d("testing", "https://service.example/walletmt/cashin/regBankAcc");
			try {
				// The keystore is built from the raw server certificate for this call.
				// responseHandler runs before the finally block, so the body is read before
				// closeConnection.
				HttpResponse response = HttpUtilities.executeHttpPost("https://service.example/walletmt/cashin/regBankAcc", nameValuePairs, HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.server_cert), CommonUtilities.retrieveHttpKeystorePassword()));
				return responseHandler(response);
			} 
			catch (SocketTimeoutException stExcep) {
				RegisterBankAccountResult registerBankAccountResult = new RegisterBankAccountResult();
				registerBankAccountResult.setResultCode(RegisterBankAccountResult.ResultCode.SOCKET_TIMEOUT);
				return registerBankAccountResult;				
			}
			catch (ConnectTimeoutException ctExcep) {
				RegisterBankAccountResult registerBankAccountResult = new RegisterBankAccountResult();
				registerBankAccountResult.setResultCode(RegisterBankAccountResult.ResultCode.CONNECTION_TIMEOUT);
				return registerBankAccountResult;				
			}
			catch (Exception e) {
				e.printStackTrace();
				// The exception message, which may be null, is copied into all three message
				// fields.
				String exceptionMessage = e.getMessage();
				RegisterBankAccountResult registerBankAccountResult = new RegisterBankAccountResult();
				registerBankAccountResult.setResultCode(RegisterBankAccountResult.ResultCode.UNEXPECTED_ERROR);
				registerBankAccountResult.setEngMsg(exceptionMessage);
				registerBankAccountResult.setChiMsg(exceptionMessage);
				registerBankAccountResult.setInternalMsg(exceptionMessage);
				return registerBankAccountResult;
			}
			finally {
				// Runs after every return above, including those from the catch blocks.
				HttpUtilities.closeConnection();
			}
		}
		else {
			// Without a connection the request is never built, and only NO_INTERNET is set.
			RegisterBankAccountResult registerBankAccountResult = new RegisterBankAccountResult();
			registerBankAccountResult.setResultCode(RegisterBankAccountResult.ResultCode.NO_INTERNET);
			return registerBankAccountResult;						
		}

	}

}
