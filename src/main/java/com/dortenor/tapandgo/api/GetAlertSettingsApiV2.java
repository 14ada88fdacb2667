/*
 * Fetches the alert preferences for a slave account by posting a signed request that names the
 * master and slave accounts, then verifies and parses the signed XML reply. callAPI sends the
 * parameters plus an HMAC-SHA512 over the same fields joined in a fixed order, over HTTPS with a
 * keystore from a raw resource. It then passes the response to responseHandler. responseHandler
 * checks the reply signature against an HMAC of its content element and maps the server result
 * code to an enum. On success it turns the category elements into a map from name to preference
 * with nodeListToAlertSettingsList.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.GetAlertSettingsResultV2;
import com.dortenor.tapandgo.api.model.GetAlertSettingsResultV2.GetAlertSettingsResultCode;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.NodeList;

public class GetAlertSettingsApiV2 extends AbstractApiV2 {
	/**
	 * Keys used both as form field names and inside the signed text, so renaming one means
	 * changing both places.
	 */
	public static final String REQ_PARM_KEY_SLAVE_ACCOUNT_ID = "slaveAccountId";
	public static final String REQ_PARM_KEY_MASTER_ACCOUNT_ID = "masterAccountId";
	
	/**
	 * Server resultCode strings matched in responseHandler besides the literal codes 0, 0400 and
	 * 0404.
	 */
	protected static final String RESULT_CODE_INPUT_VALUE_NOT_COMPLETED = "1997";
	protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";
	protected static final String RESULT_CODE_GET_EXCEPTION_FORM_FD = "1999";
	
	/**
	 * Preference values compared case-sensitively: Y maps to true, N to false, and any other
	 * value, including y or n, maps to null.
	 */
	protected static final String ENABLE = "Y";
	protected static final String DISABLE = "N";
	/**
	 * Each category node matched here supplies one map entry from its name and pref children.
	 */
	private static final String RESULT_XPATH_RESULT_ALERT_SETTINGS
		= "/result/content/payload/categoryList/category";
	
	private static final String RESULT_XPATH_RESULT_ALERT_SETTINGS_NAME = "name";
	
	private static final String RESULT_XPATH_RESULT_ALERT_SETTINGS_PREF = "pref";
	
	/**
	 * All three constructor values are sent as parameters and included in the signature; none is
	 * checked here.
	 */
	private String slaveAccountId;
	private String masterAccountId;
	private String timestamp;
	
	public GetAlertSettingsApiV2(String slaveAccountId, String masterAccountId, String timestamp) {
		this.slaveAccountId = slaveAccountId;
		this.masterAccountId = masterAccountId;
		this.timestamp = timestamp;
	}

	/**
	 * The signature check comes first. A blank sign element, a null HMAC or a mismatch ignoring
	 * case returns SIGNATURE_NOT_MATCH at once, without reading the HTTP status, result code or
	 * messages.
	 */
	@Override
	protected GetAlertSettingsResultV2 responseHandler(HttpResponse httpResponse) {
		GetAlertSettingsResultV2 result = null;
		if (httpResponse != null) {
			try {
				result = new GetAlertSettingsResultV2();
				String httpResponseXml = EntityUtils.toString(httpResponse.getEntity());
				Log.d("testing", "GetAlertSettingsApiV2, xml: " + httpResponseXml);
				// The HMAC is taken over the raw text of the content element, so the server's sign
				// must cover exactly that text.
				String contentXml = getXmlTagContent(httpResponseXml, "content");
				String signXml = XmlUtilities.getNodeValueByXPath(httpResponseXml, "/result/sign");
				Log.d("testing", "GetAlertSettingsApiV2, content xml: " + contentXml);
				Log.d("testing", "GetAlertSettingsApiV2, sign xml: " + signXml);
				
				String hashSignXml = CryptoServices.generateHmacSha512Signature(contentXml);
				Log.d("testing", "GetAlertSettingsApiV2, hash sign xml: " + hashSignXml);
				
				if ( StringUtilities.isNullOrTrimmedEmpty(signXml) || hashSignXml == null || !hashSignXml.equalsIgnoreCase(signXml) ) {
					result.setResultCode(GetAlertSettingsResultCode.SIGNATURE_NOT_MATCH);
					return result;
				}
				
				result.setHttpResultCode(httpResponse.getStatusLine().getStatusCode());
				
				// 0 is success, each listed code maps one to one, and an unknown or missing code
				// becomes UNEXPECTED_ERROR.
				String responseResultCode = XmlUtilities.getNodeValueByXPath(httpResponseXml, "/result/content/resultCode");
				result.setResponseResultCode(responseResultCode);
				
				if (responseResultCode != null) {
					if (responseResultCode.equals("0")) {
						Log.d("testing", "request success");
						result.setResultCode(GetAlertSettingsResultCode.SUCCESS);
						
						// The preference map is built only on success; it is null if the node list
						// is null or the name and pref counts differ.
						NodeList alertSettingsNodeList = XmlUtilities.getNodeListByXPath(httpResponseXml, RESULT_XPATH_RESULT_ALERT_SETTINGS);
						HashMap<String, Boolean> settingMap = nodeListToAlertSettingsList(alertSettingsNodeList);
						result.setSettingMap(settingMap);
					} else if (responseResultCode.equals("0400")) {
						result.setResultCode(GetAlertSettingsResultCode.BAD_REQUEST);
					} else if (responseResultCode.equals("0404")) {
						result.setResultCode(GetAlertSettingsResultCode.NOT_FOUND);
					} else if (responseResultCode.equals(RESULT_CODE_PSG_NO_RESPONSE)) {
						result.setResultCode(GetAlertSettingsResultCode.PSG_NO_RESPONSE);
					} else if (responseResultCode.equals(RESULT_CODE_INPUT_VALUE_NOT_COMPLETED)) {
						result.setResultCode(GetAlertSettingsResultCode.INPUT_VALUE_NOT_COMPLETED);
					} else if (responseResultCode.equals(RESULT_CODE_GET_EXCEPTION_FORM_FD)) {
						result.setResultCode(GetAlertSettingsResultCode.GET_EXCEPTION_FORM_FD);
					} else {
						Log.e("testing", "resultCode unexpected: " + responseResultCode);
						result.setResultCode(GetAlertSettingsResultCode.UNEXPECTED_ERROR);
					}
				} else {
					Log.e("testing", "resultCode is null");
					result.setResultCode(GetAlertSettingsResultCode.UNEXPECTED_ERROR);
				}
				
				// Messages are read whatever the code, so errors and success both carry the
				// server's text.
				String chiMsg = XmlUtilities.getNodeValueByXPath(httpResponseXml, "/result/content/chiMsg");
				result.setChiMsg(chiMsg);
				
				String engMsg = XmlUtilities.getNodeValueByXPath(httpResponseXml, "/result/content/engMsg");
				result.setEngMsg(engMsg);
				
				String internalMsg = XmlUtilities.getNodeValueByXPath(httpResponseXml, "/result/content/internal");
				result.setInternalMsg(internalMsg);
				
			} catch (Exception e) {
				// An exception is logged and the result is returned with SOCKET_TIMEOUT or
				// UNEXPECTED_ERROR. The handler returns null only when httpResponse is null.
				Log.e("testing", "unexpected exception occurs", e);
				// A single catch tests the exception type, and the exception message is not copied
				// into the result; the messages keep whatever was read before the failure.
				if (e instanceof SocketTimeoutException) {
					result.setResultCode(GetAlertSettingsResultCode.SOCKET_TIMEOUT);
				} else {
					result.setResultCode(GetAlertSettingsResultCode.UNEXPECTED_ERROR);
				}
			}
		}
		return result;
	}

	/**
	 * Returns NO_INTERNET without any network call when offline. Otherwise it posts the request
	 * and returns what responseHandler gives, which is null only for a missing response.
	 */
	@Override
	public GetAlertSettingsResultV2 callAPI(Context context) {
		GetAlertSettingsResultV2 result = null;
		if (isInternetConnected(context)) {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add( new BasicNameValuePair(REQ_PARM_KEY_MASTER_ACCOUNT_ID, masterAccountId) );
			params.add( new BasicNameValuePair("os", "A") );
			params.add( new BasicNameValuePair("osVer", CommonUtilities.getOSVersion() ) );
			params.add( new BasicNameValuePair(REQ_PARM_KEY_SLAVE_ACCOUNT_ID, slaveAccountId) );
			params.add( new BasicNameValuePair("timestamp", timestamp) );
			// The HMAC covers exactly this text, so its keys, order and values must track params
			// above. For example, it reads
			// masterAccountId=...&os=A&osVer=...&slaveAccountId=...&timestamp=...
			sign = REQ_PARM_KEY_MASTER_ACCOUNT_ID + "=" + masterAccountId
					+ "&" + "os" + "=" + "A"
					+ "&" + "osVer" + "=" + CommonUtilities.getOSVersion()
					+ "&" + REQ_PARM_KEY_SLAVE_ACCOUNT_ID + "=" + slaveAccountId
					+ "&" + "timestamp" + "=" + timestamp;
			Log.d("testing", "sign " + sign);
			// The plain text in sign is replaced by its HMAC-SHA512 and sent after timestamp as
			// the last parameter.
			sign = CryptoServices.generateHmacSha512Signature(sign);
			Log.d("testing", "sign hash " + sign);
			params.add( new BasicNameValuePair("sign", sign) );
			Log.d("testing", "https://api.example/v2/card/account/getAlertSettings");
			try {
				// The keystore is rebuilt from the bundled server certificate and password on
				// every call.
				HttpResponse httpResponse = HttpUtilities.executeHttpPost(
						"https://api.example/v2/card/account/getAlertSettings",
						params,
						HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.server_cert), CommonUtilities.retrieveHttpKeystorePassword())
					);
				result = responseHandler(httpResponse);
			}catch (SocketTimeoutException e) {
				result = new GetAlertSettingsResultV2();
				result.setResultCode(GetAlertSettingsResultCode.SOCKET_TIMEOUT);
			} catch (ConnectTimeoutException e) {
				result = new GetAlertSettingsResultV2();
				result.setResultCode(GetAlertSettingsResultCode.CONNECTION_TIMEOUT);
			} catch (Exception e) {
				e.printStackTrace();
				String errorMsg = e.getMessage();
				result = new GetAlertSettingsResultV2();
				result.setResultCode(GetAlertSettingsResultCode.UNEXPECTED_ERROR);
				result.setEngMsg(errorMsg);
				result.setChiMsg(errorMsg);
				result.setInternalMsg(errorMsg);
			} finally {
				// Runs whatever the outcome, after the body has been read in the success path.
				HttpUtilities.closeConnection();
			}
		} else {
			result = new GetAlertSettingsResultV2();
			result.setResultCode(GetAlertSettingsResultCode.NO_INTERNET);
		}
		return result;
	}

	/**
	 * Pairs name and pref values by index into a map, and returns null for a null nodeList or
	 * unequal list sizes. A repeated name keeps the last pref seen, since put replaces the earlier
	 * entry. For example, names a and b with prefs Y and X give a mapped to true and b mapped to
	 * null.
	 */
	private HashMap<String, Boolean> nodeListToAlertSettingsList(NodeList nodeList) {
		HashMap<String, Boolean> result = null;
		if (nodeList != null) {
			List<String> name = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_RESULT_ALERT_SETTINGS_NAME);
			List<String> pref = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_RESULT_ALERT_SETTINGS_PREF);
			
			if ( name.size() == pref.size() && pref.size() >= 0 ) {
				result = new HashMap<String, Boolean>();
				for (int i = 0; i < name.size(); i++) {
					// if enabled, add true to map
					if(pref.get(i).equals(ENABLE)){
						result.put(name.get(i), true);
					} 
					// if disabled, add false to map
					else if(pref.get(i).equals(DISABLE)){
						result.put(name.get(i), false);
					}
					// neither enabled nor disabled, so set to null
					else {
						result.put(name.get(i), null);
					}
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
