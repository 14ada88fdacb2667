/*
 * Asks the server over HTTPS GET about the given app version and collects the change level plus
 * terms, PIC, FAQ and fee links from the XML reply into a CheckVersionResult. callAPI builds the
 * query string by hand from os, osVer, the fixed userIdentityType "VC" and appVer. It loads the
 * keystore from the bundled server certificate and passes the response to responseHandler. Unlike
 * the card-record call, the reply is not checked against a signature, and its fields sit directly
 * under /result. Offline state, timeouts and exceptions become result codes on the returned
 * object.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.CheckVersionResult;
import com.dortenor.tapandgo.api.model.CheckVersionResult.CheckVersionResultCode;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Each instance carries one app version; there is no setter, so construct a new one per check.
 */
public class CheckVersionAPI extends AbstractAPI {
	
	/**
	 * The value is appended to the URL by plain concatenation, so no URL encoding is applied here.
	 */
	public static final String REQ_PARM_KEY_APP_VER = "appVer";
	
	/**
	 * Read only when result_code is "0"; each lookup value is stored as returned, without checks.
	 */
	public static final String RESULT_XPATH_APP_VERSION_CHANGE_LEVEL = "/result/app_version_change_level";
	
	public static final String RESULT_XPATH_APP_VERSION_TNC_URL_ENG = "/result/tnc_url_eng";
	public static final String RESULT_XPATH_APP_VERSION_TNC_URL_CHI = "/result/tnc_url_chi";
	public static final String RESULT_XPATH_APP_VERSION_TNC_VERSION = "/result/tnc_version";
	
	public static final String RESULT_XPATH_APP_VERSION_PIC_URL_ENG = "/result/pic_url_eng";
	public static final String RESULT_XPATH_APP_VERSION_PIC_URL_CHI = "/result/pic_url_chi";
	public static final String RESULT_XPATH_APP_VERSION_PIC_VERSION = "/result/pic_version";
	
	public static final String RESULT_XPATH_APP_VERSION_FAQ_URL_ENG = "/result/faq_url_eng";
	public static final String RESULT_XPATH_APP_VERSION_FAQ_URL_CHI = "/result/faq_url_chi";
	
	/**
	 * The fee URLs come from the htv_url_* elements.
	 */
	public static final String RESULT_XPATH_APP_VERSION_FEE_URL_ENG = "/result/htv_url_eng";
	public static final String RESULT_XPATH_APP_VERSION_FEE_URL_CHI = "/result/htv_url_chi";

	private String currentAppVersion;

	/**
	 * userIdentityType is fixed to "VC" whatever the caller wants.
	 */
	public CheckVersionAPI(String currentAppVersion) {
		super();
		this.userIdentityType = "VC";
		this.currentAppVersion = currentAppVersion;
	}
	
	@Override
	protected CheckVersionResult responseHandler(HttpResponse httpResponse) {
		CheckVersionResult apiResult = null;
		String response;
		
		if(httpResponse != null) {
			try {
				apiResult = new CheckVersionResult();
				
				response = EntityUtils.toString(httpResponse.getEntity());
				Log.d("testing", "CheckVersionResult, xml: " + response);
				
				apiResult.setHttpResultCode(httpResponse.getStatusLine().getStatusCode());
				// Unlike the card-record reply, the code is read from /result/result_code.
				String resultCodeStr = XmlUtilities.getNodeValueByXPath(response, "/result/result_code");
				apiResult.setResponseResultCode(resultCodeStr);
				
				if(resultCodeStr != null) {
					// Only "0" fills the version and link fields; "0400" and "0404" get their own
					// codes, and anything else becomes UNEXPECTED_ERROR.
					if (resultCodeStr.equals("0")) {
						Log.d("testing", "request success");
						
						apiResult.setResultCode(CheckVersionResultCode.SUCCESS);
						
						// Stored as the raw string; this class does not interpret the level.
						apiResult.setAppVersionChangeLevel(XmlUtilities.getNodeValueByXPath(response, 
								RESULT_XPATH_APP_VERSION_CHANGE_LEVEL));
						
						apiResult.setTandcVersion(XmlUtilities.getNodeValueByXPath(response,
								RESULT_XPATH_APP_VERSION_TNC_VERSION));
						apiResult.setTandcUrlChi(XmlUtilities.getNodeValueByXPath(response, 
								RESULT_XPATH_APP_VERSION_TNC_URL_CHI));
						apiResult.setTandcUrlEng(XmlUtilities.getNodeValueByXPath(response, 
								RESULT_XPATH_APP_VERSION_TNC_URL_ENG));
						
						apiResult.setPICVersion(XmlUtilities.getNodeValueByXPath(response,
								RESULT_XPATH_APP_VERSION_PIC_VERSION));
						
						apiResult.setPICUrlChi(XmlUtilities.getNodeValueByXPath(response, 
								RESULT_XPATH_APP_VERSION_PIC_URL_CHI));
						apiResult.setPICUrlEng(XmlUtilities.getNodeValueByXPath(response, 
								RESULT_XPATH_APP_VERSION_PIC_URL_ENG));
						
						apiResult.setFAQUrlChi(XmlUtilities.getNodeValueByXPath(response, 
								RESULT_XPATH_APP_VERSION_FAQ_URL_CHI));
						apiResult.setFAQUrlEng(XmlUtilities.getNodeValueByXPath(response, 
								RESULT_XPATH_APP_VERSION_FAQ_URL_ENG));
						
						apiResult.setFeeUrlChi(XmlUtilities.getNodeValueByXPath(response, 
								RESULT_XPATH_APP_VERSION_FEE_URL_CHI));
						apiResult.setFeeUrlEng(XmlUtilities.getNodeValueByXPath(response, 
								RESULT_XPATH_APP_VERSION_FEE_URL_ENG));
						
					}else if (resultCodeStr.equals("0400")) {
						apiResult.setResultCode(CheckVersionResultCode.BAD_REQUEST);
					} else if (resultCodeStr.equals("0404")) {
						apiResult.setResultCode(CheckVersionResultCode.NOT_FOUND);
					} else {
						Log.e("testing", "result_code unexpected: " + resultCodeStr);
						apiResult.setResultCode(CheckVersionResultCode.UNEXPECTED_ERROR);
					}
				} else {
					Log.e("testing", "result_code is null");
					apiResult.setResultCode(CheckVersionResultCode.UNEXPECTED_ERROR);
				}
					
				// Messages come from /result/messages for every outcome that reaches this point.
				apiResult.setChiMsg(XmlUtilities.getNodeValueByXPath(response, "/result/messages/chi_msg"));				
				apiResult.setEngMsg(XmlUtilities.getNodeValueByXPath(response, "/result/messages/eng_msg"));
				apiResult.setInternalMsg(XmlUtilities.getNodeValueByXPath(response, "/result/messages/internal"));
			} catch (Exception e) {
				Log.e("testing", "unexpected exception occurs", e);
				// A SocketTimeoutException while reading the body becomes SOCKET_TIMEOUT, as in
				// callAPI; fields already set stay on the result.
				if (e instanceof SocketTimeoutException) {
					apiResult.setResultCode(CheckVersionResultCode.SOCKET_TIMEOUT);
				} else {
					apiResult.setResultCode(CheckVersionResultCode.UNEXPECTED_ERROR);
				}
			}
		}
		return (apiResult);
	}
	
	@Override
	public CheckVersionResult callAPI(Context context) {
		CheckVersionResult apiResult = null;
		HttpResponse httpResponse = null;
		String errorStr = null;
		
		if (isInternetConnected(context)) {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("os", "A"));
			nameValuePairs.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
			
			// With currentAppVersion "1.2.0" and OS version "4.4", the query reads
			// "?os=A&osVer=4.4&userIdentityType=VC&appVer=1.2.0".
			String url = "https://service.example/walletmt/appVersion" + "?" + "os" + "=" + "A" 
					+ "&" + "osVer" + "=" + CommonUtilities.getOSVersion()
					+ "&" + "userIdentityType" + "=" + userIdentityType 
					+ "&" + REQ_PARM_KEY_APP_VER + "=" + currentAppVersion;
			
			Log.d("testing", url);
			try {
				// A fresh keystore is loaded from the raw certificate resource on each call.
				httpResponse = HttpUtilities.executeHttpGet(
						url, 
						HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.server_cert), CommonUtilities.retrieveHttpKeystorePassword()));
				
				// A null response makes responseHandler, and so callAPI, return null.
				apiResult = responseHandler(httpResponse);
				
			} catch (SocketTimeoutException e) {
				apiResult = new CheckVersionResult();
				apiResult.setResultCode(CheckVersionResultCode.SOCKET_TIMEOUT);
			} catch (ConnectTimeoutException e) {
				apiResult = new CheckVersionResult();
				apiResult.setResultCode(CheckVersionResultCode.CONNECTION_TIMEOUT);
			} catch (Exception e) {
				e.printStackTrace();
				errorStr = e.getMessage();
				apiResult = new CheckVersionResult();
				
				apiResult.setResultCode(CheckVersionResultCode.UNEXPECTED_ERROR);
				apiResult.setEngMsg(errorStr);
				apiResult.setChiMsg(errorStr);
				apiResult.setInternalMsg(errorStr);
			} finally {
				// Runs on every path once the request has been attempted.
				HttpUtilities.closeConnection();
			}
		}else {
			// When offline, no request is made and only NO_INTERNET is set.
			apiResult = new CheckVersionResult();
			apiResult.setResultCode(CheckVersionResultCode.NO_INTERNET);
			
		}
		
		return (apiResult);
	}

}
