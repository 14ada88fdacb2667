/*
 * Sends one customer-verification request to the wallet gateway and turns its signed XML reply
 * into a VerifyCustomerResultV2. callAPI checks connectivity and builds the form parameters. It
 * also builds a canonical string holding the same pairs in the same order and signs it with
 * CryptoServices.generateHmacSha512Signature. It then posts over a connection whose key store is
 * loaded from a bundled certificate and passes the reply to responseHandler. responseHandler
 * checks the reply's sign against a signature of its content element, maps the server result code
 * to a VerifyCustomerResultCode and, for code 0, reads the verification details. Failures come
 * back as result codes on the result object rather than as exceptions.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.VerifyCustomerResultV2;
import com.dortenor.tapandgo.api.model.VerifyCustomerResultV2.ActionPerform;
import com.dortenor.tapandgo.api.model.VerifyCustomerResultV2.VerifyCustomerResultCode;
import com.dortenor.tapandgo.api.model.VerifyCustomerResultV2.VerifyResult;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * An instance holds one request's values, which are fixed in the constructor; each callAPI run
 * overwrites the inherited sign field.
 */
public class VerifyCustomerApiV2 extends AbstractApiV2 {
	
	/**
	 * Form field names. callAPI uses these same keys in the parameter list and in the signed
	 * string, so a renamed key changes both and the server signature check with them.
	 */
	public static final String REQ_PARM_KEY_CARD = "card";
	public static final String REQ_PARM_KEY_DEVICE_ID = "deviceId";
	public static final String REQ_PARM_KEY_ID_DOC_NUM = "idDocNum";
	public static final String REQ_PARM_KEY_ID_DOC_TYPE = "idDocType";
	public static final String REQ_PARM_KEY_SMS_LANGUAGE = "smsLanguage";
	public static final String REQ_PARM_KEY_ATTACHED_IDENTIFIER = "attachedIdentifier";

	/**
	 * Identity document type codes a caller can pass as idDocType; this class sends the chosen
	 * value unchanged.
	 */
	public static final String ID_DOC_TYPE_MTID = "NID";
	public static final String ID_DOC_TYPE_HKID = "HKID";
	public static final String ID_DOC_TYPE_MACAUID = "MACAUID";
	public static final String ID_DOC_TYPE_CHINAPASS = "CHINAPASS";
	public static final String ID_DOC_TYPE_MACAUPASS = "MACAUPASS";
	public static final String ID_DOC_TYPE_MT_PASS = "PASS";
	public static final String ID_DOC_TYPE_ENTRY_EXIT_PERMIT = "CNEPERMIT";
	
	/**
	 * Both SMS language constants hold the same value, so choosing either sends the same
	 * smsLanguage text.
	 */
	public static final String SMS_LANGUAGE_CHINESE = "E";
	public static final String SMS_LANGUAGE_ENGLISH = "E";
	
	/**
	 * XPath locations read from the payload only after a result code of 0.
	 */
	public static final String RESULT_XPATH_VERIFY_RESULT = "/result/content/payload/verifyResult";
	public static final String RESULT_XPATH_ACTION_PERFORM = "/result/content/payload/actionPerform";
	public static final String RESULT_XPATH_ACTIVE_CARD_COUNT = "/result/content/payload/activeCardCount";
	
	/**
	 * Server result codes that responseHandler maps one-to-one onto VerifyCustomerResultCode
	 * values; any code not listed here, 0, 0400 or 0404 becomes UNEXPECTED_ERROR.
	 */
	protected static final String RESULT_CODE_ON_LIST = "1A35";
	protected static final String RESULT_CODE_NO_ID_COPY = "1A14";
	protected static final String RESULT_CODE_NO_EFORM_PROOF = "1A48";
	protected static final String RESULT_CODE_REJECTED = "1A34";
	protected static final String RESULT_CODE_SEND_SMS_FAIL = "3514";
	protected static final String RESULT_CODE_MSISDN_NOT_ALLOW = "3406";
	protected static final String RESULT_CODE_PROFILE_NOT_FOUND = "1A01";
	protected static final String RESULT_CODE_CANNOT_GET_APP_PROFILE = "3417";
	protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";
	protected static final String RESULT_CODE_VC_PC_ACCOUNT_NOT_MATCHED = "1A45";
	protected static final String RESULT_CODE_UNEXPECTED_DOCTYPE = "1A10";
	protected static final String RESULT_CODE_CANNOT_GENERATE_OTP = "0428";
	protected static final String RESULT_CODE_GENERATE_PASSWORD_FAIL = "3512";
	protected static final String RESULT_CODE_UMAP_SERVER_NO_RESPONSE = "0446";
	protected static final String RESULT_CODE_ID_DOC_NUMBER_NOT_MATCHED = "1A12";
	protected static final String RESULT_CODE_MOBILE_SERVICE_STATUS_NOT_VALID = "1A11";
	protected static final String RESULT_CODE_INPUT_VALUE_NOT_COMPLETED = "1997";
	protected static final String RESULT_CODE_NO_ADDRESS_PROOF = "1A13";
	protected static final String RESULT_CODE_UNKNOWN_ERROR = "3444";
	protected static final String RESULT_CODE_KYC_CARD_RECORD_IS_NOT_FOUND = "1A49";
	protected static final String RESULT_CODE_UPDATE_TO_DB_FAIL = "3513";
	protected static final String RESULT_CODE_SDN_WEB_SERVICE_ERROR = "1A36";
	
	/**
	 * Payload letters for actionPerform; any other letter, or a missing node, leaves actionPerform
	 * null.
	 */
	private static final String ACTION_PERFORM_NEW_CARD_ACTIVATION = "A";
	private static final String ACTION_PERFORM_CHANGE_SIM = "C";
	private static final String ACTION_PERFORM_ATTACH_TO_ANOTHER_EXISTING_CARD = "S";
	
	/**
	 * Payload letters for verifyResult; only an exact, case-sensitive match sets a value.
	 */
	private static final String VERIFY_RESULT_VERIFY_SUCCESS = "Y";
	private static final String VERIFY_RESULT_VERIFY_FAIL = "N";
	
	private String idDocNum;
	private String idDocType;
	/**
	 * Card data exactly as given to the constructor; it is sent and signed as-is, with no
	 * encryption done here.
	 */
	private String encryptedCardInfo;
	private String deviceId;
	private String smsLanguage;
	private String attachedIdentifier;
	/**
	 * Sent as the timestamp parameter and included last in the signed string.
	 */
	private String timestamp;

	/**
	 * Stores the arguments without checks. A null attachedIdentifier drops that parameter, and a
	 * null deviceId or smsLanguage drops its parameter unless userIdentityType is PC.
	 */
	public VerifyCustomerApiV2(String cardInfo, String idDocNum, String idDocType, String deviceId, String smsLanguage, String attachedIdentifier, String strTimestamp) {
		this.encryptedCardInfo = cardInfo;
		this.idDocNum = idDocNum;
		this.idDocType = idDocType;
		this.deviceId = deviceId;
		this.smsLanguage = smsLanguage;
		this.attachedIdentifier = attachedIdentifier;
		this.timestamp = strTimestamp;
	}

	@Override
	protected VerifyCustomerResultV2 responseHandler(HttpResponse httpResponse) {
		// Stays null when httpResponse is null, so callers can get null rather than a result
		// carrying a code.
		VerifyCustomerResultV2 verifyCustomerResult = null;
		
		if (httpResponse != null) {
			
			try {
				verifyCustomerResult = new VerifyCustomerResultV2();

				// Reading the entity can throw SocketTimeoutException; the catch below turns that
				// into SOCKET_TIMEOUT.
				String strResponse = EntityUtils.toString(httpResponse.getEntity());
				Log.d("testing", "VerifyCustomerApiV2, xml: " + strResponse);
				String contentNode = this.getXmlTagContent(strResponse, "content");
				String signNode = XmlUtilities.getNodeValueByXPath(strResponse, "/result/sign");
				Log.d("testing", "VerifyCustomerApiV2, content xml: " + contentNode);
				Log.d("testing", "VerifyCustomerApiV2, sign xml: " + signNode);
				// The expected sign is computed over the raw content element text. A reply whose
				// content text differs by even one character from what the server signed fails the
				// check below.
				String generatedSign = CryptoServices.generateHmacSha512Signature(contentNode);
				Log.d("testing", "VerifyCustomerApiV2, hash sign xml: " + generatedSign);
				// Empty or missing content or sign, or a signature mismatch (compared ignoring
				// case), returns at once with SIGNATURE_NOT_MATCH. The HTTP status, response code
				// and messages are left unset in that case.
				if (StringUtilities.isNullOrTrimmedEmpty(contentNode) || StringUtilities.isNullOrTrimmedEmpty(signNode) || !signNode.equalsIgnoreCase(generatedSign)) {
					verifyCustomerResult.setResultCode(VerifyCustomerResultCode.SIGNATURE_NOT_MATCH);
					return verifyCustomerResult;
				}
				// Recorded only after the signature passes; the server's own result code below
				// decides the outcome, not this HTTP status.
				verifyCustomerResult.setHttpResultCode(httpResponse.getStatusLine().getStatusCode());
				
				String strResultCode = XmlUtilities.getNodeValueByXPath(strResponse, "/result/content/resultCode");
				// The raw code is kept even when it maps to UNEXPECTED_ERROR, so callers can still
				// see what the server sent.
				verifyCustomerResult.setResponseResultCode(strResultCode);
				
				if (strResultCode != null) {
					// Only 0 counts as success; the verification fields are read only on this
					// path.
					if (strResultCode.equals("0")) {
						Log.d("testing", "request success");
						verifyCustomerResult.setResultCode(VerifyCustomerResultCode.SUCCESS);
						
						// handle additional content
						String verifyResultXmlValue = XmlUtilities.getNodeValueByXPath(strResponse, RESULT_XPATH_VERIFY_RESULT);
						if (VERIFY_RESULT_VERIFY_SUCCESS.equals(verifyResultXmlValue)) {
							verifyCustomerResult.setVerifyResult(VerifyResult.VERIFY_SUCCESS);
						} else if (VERIFY_RESULT_VERIFY_FAIL.equals(verifyResultXmlValue)) {
							verifyCustomerResult.setVerifyResult(VerifyResult.VERIFY_FAIL);
						} else {
							verifyCustomerResult.setVerifyResult(null);
						}
						
						String actionPerformXmlValue = XmlUtilities.getNodeValueByXPath(strResponse, RESULT_XPATH_ACTION_PERFORM);
						if (ACTION_PERFORM_NEW_CARD_ACTIVATION.equals(actionPerformXmlValue)) {
							verifyCustomerResult.setActionPerform(ActionPerform.NEW_CARD_ACTIVATION);
						} else if (ACTION_PERFORM_CHANGE_SIM.equals(actionPerformXmlValue)) {
							verifyCustomerResult.setActionPerform(ActionPerform.CHANGE_SIM);
						} else if (ACTION_PERFORM_ATTACH_TO_ANOTHER_EXISTING_CARD.equals(actionPerformXmlValue)) {
							verifyCustomerResult.setActionPerform(ActionPerform.ATTACH_TO_ANOTHER_EXISTING_CARD);
						} else {
							verifyCustomerResult.setActionPerform(null);
						}
						
						// Text that is not a decimal integer, such as empty or "abc", makes
						// parseInt throw NumberFormatException. The count then stays null while
						// the overall result remains SUCCESS.
						try {
							String activeCardCountXmlValue = XmlUtilities.getNodeValueByXPath(strResponse, RESULT_XPATH_ACTIVE_CARD_COUNT);
							verifyCustomerResult.setActiveCardCount(Integer.parseInt(activeCardCountXmlValue));
						} catch (NumberFormatException e) {
							verifyCustomerResult.setActiveCardCount(null);

							Log.e("testing", "VerifyCustomerApiV2, fail to parse activeCardCount ", e);
						}
						
						
					} else if (strResultCode.equals("0400")) { 
						verifyCustomerResult.setResultCode(VerifyCustomerResultCode.BAD_REQUEST);
					} else if (strResultCode.equals("0404")) {
						verifyCustomerResult.setResultCode(VerifyCustomerResultCode.NOT_FOUND);
					} else if (strResultCode.equals(RESULT_CODE_PSG_NO_RESPONSE)) {
						verifyCustomerResult.setResultCode(VerifyCustomerResultCode.PSG_NO_RESPONSE);
					} else if (strResultCode.equals(RESULT_CODE_UMAP_SERVER_NO_RESPONSE)) {
						verifyCustomerResult.setResultCode(VerifyCustomerResultCode.UMAP_SERVER_NO_RESPONSE);
					} else if (strResultCode.equals(RESULT_CODE_CANNOT_GENERATE_OTP)) {
						// Code 0428 is reported to callers as MSISDN_NOT_RETURNED.
						verifyCustomerResult.setResultCode(VerifyCustomerResultCode.MSISDN_NOT_RETURNED);
					} else if (strResultCode.equals(RESULT_CODE_PROFILE_NOT_FOUND)) {
						verifyCustomerResult.setResultCode(VerifyCustomerResultCode.PROFILE_NOT_FOUND);
					} else if (strResultCode.equals(RESULT_CODE_UNEXPECTED_DOCTYPE)) {
						verifyCustomerResult.setResultCode(VerifyCustomerResultCode.UNEXPECTED_DOCTYPE);
					} else if (strResultCode.equals(RESULT_CODE_MOBILE_SERVICE_STATUS_NOT_VALID)) {
						verifyCustomerResult.setResultCode(VerifyCustomerResultCode.MOBILE_SERVICE_STATUS_NOT_VALID);
					} else if (strResultCode.equals(RESULT_CODE_ID_DOC_NUMBER_NOT_MATCHED)) {
						verifyCustomerResult.setResultCode(VerifyCustomerResultCode.ID_DOC_NUMBER_NOT_MATCHED);
					} else if (strResultCode.equals(RESULT_CODE_NO_ADDRESS_PROOF)) {
						verifyCustomerResult.setResultCode(VerifyCustomerResultCode.NO_ADDRESS_PROOF);
					} else if (strResultCode.equals(RESULT_CODE_NO_ID_COPY)) {
						verifyCustomerResult.setResultCode(VerifyCustomerResultCode.NO_ID_COPY);
					} else if (strResultCode.equals(RESULT_CODE_REJECTED)) {
						verifyCustomerResult.setResultCode(VerifyCustomerResultCode.REJECTED);
					} else if (strResultCode.equals(RESULT_CODE_ON_LIST)) {
						verifyCustomerResult.setResultCode(VerifyCustomerResultCode.ON_LIST);
					} else if (strResultCode.equals(RESULT_CODE_SDN_WEB_SERVICE_ERROR)) {
						verifyCustomerResult.setResultCode(VerifyCustomerResultCode.SDN_WEB_SERVICE_ERROR);
					} else if (strResultCode.equals(RESULT_CODE_INPUT_VALUE_NOT_COMPLETED)) {
						verifyCustomerResult.setResultCode(VerifyCustomerResultCode.INPUT_VALUE_NOT_COMPLETED);
					} else if (strResultCode.equals(RESULT_CODE_VC_PC_ACCOUNT_NOT_MATCHED)) {
						verifyCustomerResult.setResultCode(VerifyCustomerResultCode.VC_PC_ACCOUNT_NOT_MATCHED);
					} else if (strResultCode.equals(RESULT_CODE_NO_EFORM_PROOF)) {
						verifyCustomerResult.setResultCode(VerifyCustomerResultCode.NO_EFORM_PROOF);
					} else if (strResultCode.equals(RESULT_CODE_KYC_CARD_RECORD_IS_NOT_FOUND)) {
						verifyCustomerResult.setResultCode(VerifyCustomerResultCode.KYC_CARD_RECORD_IS_NOT_FOUND);
					} else if (strResultCode.equals(RESULT_CODE_MSISDN_NOT_ALLOW)) {
						verifyCustomerResult.setResultCode(VerifyCustomerResultCode.MSISDN_NOT_ALLOW);
					} else if (strResultCode.equals(RESULT_CODE_CANNOT_GET_APP_PROFILE)) {
						verifyCustomerResult.setResultCode(VerifyCustomerResultCode.CANNOT_GET_APP_PROFILE);
					} else if (strResultCode.equals(RESULT_CODE_UNKNOWN_ERROR)) {
						verifyCustomerResult.setResultCode(VerifyCustomerResultCode.UNKNOWN_ERROR);
					} else if (strResultCode.equals(RESULT_CODE_GENERATE_PASSWORD_FAIL)) {
						verifyCustomerResult.setResultCode(VerifyCustomerResultCode.GENERATE_PASSWORD_FAIL);
					} else if (strResultCode.equals(RESULT_CODE_UPDATE_TO_DB_FAIL)) {
						verifyCustomerResult.setResultCode(VerifyCustomerResultCode.UPDATE_TO_DB_FAIL);
					} else if (strResultCode.equals(RESULT_CODE_SEND_SMS_FAIL)) {
						verifyCustomerResult.setResultCode(VerifyCustomerResultCode.SEND_SMS_FAIL);
					} else {
						Log.e("testing", "resultCode unexpected: " + strResultCode);
						verifyCustomerResult.setResultCode(VerifyCustomerResultCode.UNEXPECTED_ERROR);
					}
				} else {
					Log.e("testing", "resultCode is null");
					verifyCustomerResult.setResultCode(VerifyCustomerResultCode.UNEXPECTED_ERROR);
				}
				
				// The three messages are copied for every result code, including failures, so
				// callers can show the server text beside any code.
				verifyCustomerResult.setChiMsg(XmlUtilities.getNodeValueByXPath(strResponse, "/result/content/chiMsg"));
				verifyCustomerResult.setEngMsg(XmlUtilities.getNodeValueByXPath(strResponse, "/result/content/engMsg"));
				verifyCustomerResult.setInternalMsg(XmlUtilities.getNodeValueByXPath(strResponse, "/result/content/internal"));
				
			} catch (Exception e) {
				Log.e("testing", "unexpected exception occurs", e);
				if (e instanceof SocketTimeoutException) {
					verifyCustomerResult.setResultCode(VerifyCustomerResultCode.SOCKET_TIMEOUT);
				} else {
					verifyCustomerResult.setResultCode(VerifyCustomerResultCode.UNEXPECTED_ERROR);
				}
			}
			
		}
		return verifyCustomerResult;
	}

	@Override
	public VerifyCustomerResultV2 callAPI(Context context) {
		VerifyCustomerResultV2 result = null;

		// Without connectivity, no request or signature is made and the result is just
		// NO_INTERNET.
		if (isInternetConnected(context)) {
			
			// The pair order here matches signStr below: attachedIdentifier, card, deviceId,
			// idDocNum, idDocType, os, osVer, smsLanguage, timestamp.
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			if (this.attachedIdentifier != null) {
				params.add(new BasicNameValuePair(REQ_PARM_KEY_ATTACHED_IDENTIFIER, this.attachedIdentifier));
			}
			params.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, this.encryptedCardInfo));
			// When userIdentityType is PC, deviceId is sent even if null. The same condition
			// guards its part of signStr, so the list and the signed text stay in step.
			if (userIdentityType == "PC" || (this.deviceId != null)) {
				params.add(new BasicNameValuePair(REQ_PARM_KEY_DEVICE_ID, this.deviceId));
			}
			params.add(new BasicNameValuePair(REQ_PARM_KEY_ID_DOC_NUM, this.idDocNum));
			params.add(new BasicNameValuePair(REQ_PARM_KEY_ID_DOC_TYPE, this.idDocType));
			params.add(new BasicNameValuePair("os", "A"));
			params.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
			if (userIdentityType == "PC" || (this.smsLanguage != null)) {
				params.add(new BasicNameValuePair(REQ_PARM_KEY_SMS_LANGUAGE, this.smsLanguage));
			}
			params.add(new BasicNameValuePair("timestamp", this.timestamp));
			
			// generate signature:
			String signStr = "";
			if (this.attachedIdentifier != null) {
				signStr += REQ_PARM_KEY_ATTACHED_IDENTIFIER + "=" + this.attachedIdentifier + "&";
			}
			
			// Example: with no attachedIdentifier, deviceId D1, no smsLanguage and a non-PC user,
			// the text is card=X&deviceId=D1&idDocNum=N&idDocType=HKID&os=A&osVer=V&timestamp=T.
			// Concatenating a null field puts the word null into the text.
			signStr += REQ_PARM_KEY_CARD + "=" + this.encryptedCardInfo + ((userIdentityType == "PC" || (this.deviceId != null)) ? ("&" + REQ_PARM_KEY_DEVICE_ID + "=" + this.deviceId) : "") + "&" +
					REQ_PARM_KEY_ID_DOC_NUM + "=" + this.idDocNum + "&" +
					REQ_PARM_KEY_ID_DOC_TYPE + "=" + this.idDocType + "&" +
					"os" + "=" + "A" + "&" +
					"osVer" + "=" + CommonUtilities.getOSVersion() + ((userIdentityType == "PC" || (this.smsLanguage != null)) ? ("&" + REQ_PARM_KEY_SMS_LANGUAGE + "=" + this.smsLanguage) : "") + "&" +
					"timestamp" + "=" + this.timestamp;
			// This plain string is replaced by its signature two lines below, so only the
			// signature is sent.
			this.sign = signStr;
			Log.d("testing", "sign " + signStr);
			this.sign = CryptoServices.generateHmacSha512Signature(signStr);
			Log.d("testing", "sign hash " + this.sign);
			
			// Added last and left out of the signed text.
			params.add(new BasicNameValuePair("sign", this.sign));
			
			String url = "https://wallet.example/walletmt/v2/card/customerVerification";
			Log.d("testing", url);

			try {
				// The key store is built from the bundled gateway_server_cert resource with the
				// stored password, then the POST is sent. A thrown exception skips responseHandler
				// entirely.
				HttpResponse httpResponse = HttpUtilities.executeHttpPost(url, params, HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.gateway_server_cert), CommonUtilities.retrieveHttpKeystorePassword()));
				result = responseHandler(httpResponse);
				
			} catch (SocketTimeoutException se) {
				result = new VerifyCustomerResultV2();
				result.setResultCode(VerifyCustomerResultCode.SOCKET_TIMEOUT);
				
			} catch (ConnectTimeoutException ce) {
				result = new VerifyCustomerResultV2();
				result.setResultCode(VerifyCustomerResultCode.CONNECTION_TIMEOUT);
				
			} catch (Exception e) {
				e.printStackTrace();
				String strExceptionMsg = e.getMessage();
				
				result = new VerifyCustomerResultV2();
				result.setResultCode(VerifyCustomerResultCode.UNEXPECTED_ERROR);
				result.setEngMsg(strExceptionMsg);
				result.setChiMsg(strExceptionMsg);
				result.setInternalMsg(strExceptionMsg);
				
			} finally {
				// Runs on every outcome, including exceptions, so the connection is closed after
				// each attempt.
				HttpUtilities.closeConnection();
			}
			
		} else {
			result = new VerifyCustomerResultV2();
			result.setResultCode(VerifyCustomerResultCode.NO_INTERNET);
		}
		
		return result;
	}

}
