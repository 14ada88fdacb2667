/*
 * Fetches the slave accounts linked to a card by posting a signed request and turning the signed
 * XML reply into a result object. callAPI builds form parameters from the card info and timestamp.
 * It computes an HMAC-SHA512 over the same fields joined in a fixed order, posts everything over
 * HTTPS with a keystore read from a raw resource, and hands the response to responseHandler.
 * responseHandler checks the reply's signature against an HMAC of its content element before
 * trusting anything else. It then maps the server result code to an enum and, on success, builds
 * SlaveAccount objects with nodeListToSlaveAccountList. Errors raised while posting or reading the
 * reply become result codes rather than exceptions.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.parentalcontrol.SlaveAccount;
import com.dortenor.tapandgo.api.model.GetAccountRelationshipResultV2;
import com.dortenor.tapandgo.api.model.GetAccountRelationshipResultV2.GetAccountRelationshipResultCode;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.NodeList;

/**
 * A class extended from {@link AbstractApiV2} to call getAccountRelationship API for get slave accounts.
 * The result holds a slave account list.
 */
public class GetAccountRelationshipApiV2 extends AbstractApiV2 {
	/**
	 * Keys for the request; alias and icon also serve as the child element names read from each
	 * slaveAccount node, and card names the encrypted card field both in the form parameters and
	 * in the signed text.
	 */
	public static final String REQ_PARM_KEY_ALIAS = "alias";
	public static final String REQ_PARM_KEY_CARD = "card";
	public static final String REQ_PARM_KEY_ICON = "icon";
	
	/**
	 * Server resultCode strings matched in responseHandler alongside the literal codes 0, 0400 and
	 * 0404.
	 */
	protected static final String RESULT_CODE_INPUT_VALUE_NOT_COMPLETED = "1997";
	protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";
	protected static final String RESULT_CODE_GET_EXCEPTION_FORM_FD = "1999";
	/**
	 * Card status codes compared case-insensitively when building each SlaveAccount; any other
	 * value leaves the status null.
	 */
	protected static final String CARD_STATUS_ACTIVE = "A";
	protected static final String CARD_STATUS_TERMINATED = "T";
	
	/**
	 * Each node matched by this path becomes one SlaveAccount, and the names below are read
	 * relative to these nodes.
	 */
	private static final String RESULT_XPATH_RESULT_SLAVE_ACCOUNT
		= "/result/content/payload/slaveAccountList/slaveAccount";
	private static final String RESULT_XPATH_RESULT_SLAVE_ACCOUNT_ALIAS = REQ_PARM_KEY_ALIAS;
	private static final String RESULT_XPATH_RESULT_SLAVE_ACCOUNT_ACCOUNT_ID
		= "accountId";
	private static final String RESULT_XPATH_RESULT_SLAVE_ACCOUNT_TYPE
		= "type";
	private static final String RESULT_XPATH_RESULT_SLAVE_ACCOUNT_USER_ID
		= "userId";
	private static final String RESULT_XPATH_RESULT_SLAVE_ACCOUNT_MASKED_PAN
		= "maskedPan";
	private static final String RESULT_XPATH_RESULT_SLAVE_ACCOUNT_CARD_STATUS
		= "cardStatus";
	private static final String RESULT_XPATH_RESULT_SLAVE_ACCOUNT_ICON = REQ_PARM_KEY_ICON;
	
	/**
	 * Sent in the card parameter and included in the signed text, so the value must be identical
	 * in both places.
	 */
	private String encryptedCardInfo;
	/**
	 * Supplied by the caller, sent as the timestamp parameter and covered by the signature.
	 */
	private String timestamp;
	
	public GetAccountRelationshipApiV2(String encryptedCardInfo, String timestamp) {
		this.encryptedCardInfo = encryptedCardInfo;
		this.timestamp = timestamp;
	}
	
	/**
	 * Returns null only when httpResponse is null. The signature check runs first: if the sign
	 * element is blank, the HMAC comes back null, or the two differ ignoring case, the result
	 * holds only SIGNATURE_NOT_MATCH. In that case no HTTP status, result code or message is read.
	 */
	@Override
	protected GetAccountRelationshipResultV2 responseHandler(HttpResponse httpResponse) {
		GetAccountRelationshipResultV2 result = null;
		if (httpResponse != null) {
			try {
				result = new GetAccountRelationshipResultV2();
				// Reading the body can throw SocketTimeoutException or IOException, which the
				// catch clauses below turn into result codes.
				String httpResponseXml = EntityUtils.toString(httpResponse.getEntity());
				
				Log.d("testing", "GetAccountRelationshipApiV2, xml: " + httpResponseXml);
				// The HMAC is computed over the raw text of the content element, so the server's
				// sign must cover exactly that text, whitespace included.
				String contentXml = getXmlTagContent(httpResponseXml, "content");
				String signXml = XmlUtilities.getNodeValueByXPath(httpResponseXml, "/result/sign");
				Log.d("testing", "GetAccountRelationshipApiV2, content xml: " + contentXml);
				Log.d("testing", "GetAccountRelationshipApiV2, sign xml: " + signXml);
				
				String hashSignXml = CryptoServices.generateHmacSha512Signature(contentXml);
				Log.d("testing", "GetAccountRelationshipApiV2, hash sign xml: " + hashSignXml);
				
				if ( StringUtilities.isNullOrTrimmedEmpty(signXml) || hashSignXml == null || !hashSignXml.equalsIgnoreCase(signXml) ) {
					result.setResultCode(GetAccountRelationshipResultCode.SIGNATURE_NOT_MATCH);
					return result;
				}
				
				result.setHttpResultCode(httpResponse.getStatusLine().getStatusCode());
				
				// The resultCode drives the enum: 0 means success, each listed code maps one to
				// one, and an unknown or missing code becomes UNEXPECTED_ERROR.
				String responseResultCode = XmlUtilities.getNodeValueByXPath(httpResponseXml, "/result/content/resultCode");
				result.setResponseResultCode(responseResultCode);
				
				if (responseResultCode != null) {
					if (responseResultCode.equals("0")) {
						Log.d("testing", "request success");
						result.setResultCode(GetAccountRelationshipResultCode.SUCCESS);
						
						// Slave accounts are parsed only for a success reply, and the list set
						// here is null if the parse fails its size check.
						NodeList slaveAccountNodeList = XmlUtilities.getNodeListByXPath(httpResponseXml, RESULT_XPATH_RESULT_SLAVE_ACCOUNT);
						List<SlaveAccount> slaveAccountList = nodeListToSlaveAccountList(slaveAccountNodeList);
						result.setSlaveAccounts(slaveAccountList);
					} else if (responseResultCode.equals("0400")) {
						result.setResultCode(GetAccountRelationshipResultCode.BAD_REQUEST);
					} else if (responseResultCode.equals("0404")) {
						result.setResultCode(GetAccountRelationshipResultCode.NOT_FOUND);
					} else if (responseResultCode.equals(RESULT_CODE_PSG_NO_RESPONSE)) {
						result.setResultCode(GetAccountRelationshipResultCode.PSG_NO_RESPONSE);
					} else if (responseResultCode.equals(RESULT_CODE_INPUT_VALUE_NOT_COMPLETED)) {
						result.setResultCode(GetAccountRelationshipResultCode.INPUT_VALUE_NOT_COMPLETED);
					} else if (responseResultCode.equals(RESULT_CODE_GET_EXCEPTION_FORM_FD)) {
						result.setResultCode(GetAccountRelationshipResultCode.GET_EXCEPTION_FORM_FD);
					} else {
						Log.e("testing", "resultCode unexpected: " + responseResultCode);
						result.setResultCode(GetAccountRelationshipResultCode.UNEXPECTED_ERROR);
					}
				} else {
					Log.e("testing", "resultCode is null");
					result.setResultCode(GetAccountRelationshipResultCode.UNEXPECTED_ERROR);
				}
				
				// Messages are read for every code, success included, so the caller can show the
				// server's text alongside any result.
				String chiMsg = XmlUtilities.getNodeValueByXPath(httpResponseXml, "/result/content/chiMsg");
				result.setChiMsg(chiMsg);
				
				String engMsg = XmlUtilities.getNodeValueByXPath(httpResponseXml, "/result/content/engMsg");
				result.setEngMsg(engMsg);
				
				String internalMsg = XmlUtilities.getNodeValueByXPath(httpResponseXml, "/result/content/internal");
				result.setInternalMsg(internalMsg);
				
			} catch (SocketTimeoutException e) {
				Log.e("testing", "socket timeout while reading response", e);
				result.setResultCode(GetAccountRelationshipResultCode.SOCKET_TIMEOUT);
			} catch (IOException e) {
				Log.e("testing", "I/O error while reading response", e);
				String errorMsg = e.getMessage();
				result.setResultCode(GetAccountRelationshipResultCode.UNEXPECTED_ERROR);
				result.setEngMsg(errorMsg);
				result.setChiMsg(errorMsg);
				result.setInternalMsg(errorMsg);
			} catch (Exception e) {
				Log.e("testing", "unexpected exception occurs", e);
			}
		}
		return result;
	}

	/**
	 * Returns NO_INTERNET without any network call when offline. Otherwise it posts the request
	 * and delegates to responseHandler, whose null return for a missing response is passed
	 * straight back.
	 */
	@Override
	public GetAccountRelationshipResultV2 callAPI(Context context) {
		GetAccountRelationshipResultV2 result = null;
		if (isInternetConnected(context)) {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add( new BasicNameValuePair(REQ_PARM_KEY_CARD, encryptedCardInfo) );
			params.add( new BasicNameValuePair("os", "A") );
			params.add( new BasicNameValuePair("osVer", CommonUtilities.getOSVersion() ) );
			params.add( new BasicNameValuePair("timestamp", timestamp) );
			// The HMAC covers exactly this text, so its keys, order and values must track params
			// above. For example, it reads card=...&os=A&osVer=...&timestamp=...
			sign = REQ_PARM_KEY_CARD + "=" + encryptedCardInfo 
					+ "&" + "os" + "=" + "A"
					+ "&" + "osVer" + "=" + CommonUtilities.getOSVersion()
					+ "&" + "timestamp" + "=" + timestamp;
			Log.d("testing", "sign " + sign);
			// The plain text in sign is replaced by its HMAC-SHA512, which is then added after
			// timestamp as the last parameter.
			sign = CryptoServices.generateHmacSha512Signature(sign);
			Log.d("testing", "sign hash " + sign);
			params.add( new BasicNameValuePair("sign", sign) );
			Log.d("testing", "https://api.example/v2/card/account/getRelationship");
			try {
				// The keystore is rebuilt from the bundled server certificate and password on
				// every call.
				HttpResponse httpResponse = HttpUtilities.executeHttpPost(
						"https://api.example/v2/card/account/getRelationship",
						params,
						HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.server_cert), CommonUtilities.retrieveHttpKeystorePassword())
					);
				result = responseHandler(httpResponse);
			}catch (SocketTimeoutException e) {
				result = new GetAccountRelationshipResultV2();
				result.setResultCode(GetAccountRelationshipResultCode.SOCKET_TIMEOUT);
			} catch (ConnectTimeoutException e) {
				result = new GetAccountRelationshipResultV2();
				result.setResultCode(GetAccountRelationshipResultCode.CONNECTION_TIMEOUT);
			} catch (Exception e) {
				e.printStackTrace();
				String errorMsg = e.getMessage();
				result = new GetAccountRelationshipResultV2();
				result.setResultCode(GetAccountRelationshipResultCode.UNEXPECTED_ERROR);
				result.setEngMsg(errorMsg);
				result.setChiMsg(errorMsg);
				result.setInternalMsg(errorMsg);
			} finally {
				// Runs whatever the outcome, after responseHandler has already read the body in
				// the success path.
				HttpUtilities.closeConnection();
			}
		} else {
			result = new GetAccountRelationshipResultV2();
			result.setResultCode(GetAccountRelationshipResultCode.NO_INTERNET);
		}
		return result;
	}
	
	/**
	 * Builds SlaveAccount objects from seven parallel lists, one per child name, paired by index.
	 * It returns null when nodeList is null or the list sizes differ, and an empty list when all
	 * seven lists are empty. For example, sizes of 2 for every list give two accounts, while an
	 * icon list of size 1 fails the check and nothing is built.
	 */
	private List<SlaveAccount> nodeListToSlaveAccountList(NodeList nodeList) {
		List<SlaveAccount> result = null;
		if (nodeList != null) {
			List<String> accountId = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_RESULT_SLAVE_ACCOUNT_ACCOUNT_ID);
			List<String> type = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_RESULT_SLAVE_ACCOUNT_TYPE);
			List<String> userId = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_RESULT_SLAVE_ACCOUNT_USER_ID);
			List<String> maskedPan = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_RESULT_SLAVE_ACCOUNT_MASKED_PAN);
			List<String> cardStatus = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_RESULT_SLAVE_ACCOUNT_CARD_STATUS);
			List<String> alias = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_RESULT_SLAVE_ACCOUNT_ALIAS);
			List<String> icon = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_RESULT_SLAVE_ACCOUNT_ICON);
			
			if ((accountId.size() == type.size()) && (type.size() == userId.size()) && (userId.size() == maskedPan.size()) && (maskedPan.size() == cardStatus.size()) && (cardStatus.size() == alias.size()) && (alias.size() == icon.size()) && icon.size() >= 0) {
				result = new ArrayList<SlaveAccount>();
				for (int i = 0; i < accountId.size(); i++) {
					SlaveAccount slaveAccount = new SlaveAccount();
					// accountId, userId and maskedPan arrive encrypted and are each decrypted with
					// the same payment code key and IV; type, alias and icon are stored as
					// received.
					slaveAccount.setAccountId(
						CryptoServices.aesDecryptionCbcPkcs7padding(accountId.get(i), CommonUtilities.retrievePaymentCodeDecryptKey(), CommonUtilities.retrievePaymentCodeIv())
					);
					slaveAccount.setType(type.get(i));
					slaveAccount.setUserId(
						CryptoServices.aesDecryptionCbcPkcs7padding(userId.get(i), CommonUtilities.retrievePaymentCodeDecryptKey(), CommonUtilities.retrievePaymentCodeIv())
					);
					slaveAccount.setMaskedPan(
						CryptoServices.aesDecryptionCbcPkcs7padding(maskedPan.get(i), CommonUtilities.retrievePaymentCodeDecryptKey(), CommonUtilities.retrievePaymentCodeIv())
					);
					// A and T map to ACTIVE and TERMINATED in any letter case, so a value of "a"
					// still counts as active.
					if (cardStatus.get(i).equalsIgnoreCase(CARD_STATUS_ACTIVE)) {
						slaveAccount.setCardStatus(SlaveAccount.CardStatus.ACTIVE);
					} else if (cardStatus.get(i).equalsIgnoreCase(CARD_STATUS_TERMINATED)) {
						slaveAccount.setCardStatus(SlaveAccount.CardStatus.TERMINATED);
					} else {
						slaveAccount.setCardStatus(null);
					}
					slaveAccount.setAlias(alias.get(i));
					slaveAccount.setIcon(icon.get(i));
					result.add(slaveAccount);
				}
			} else {
				Log.e("testing", "GetAccountRelationshipApiV2, slave pair number does not match");
			}
		} else {
			Log.e("testing", "GetAccountRelationshipApiV2, no slave in nodelist");
		}
		return result;
	}
	
}
