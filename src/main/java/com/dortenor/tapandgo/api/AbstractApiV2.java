/*
 * Base for second-version API classes: response fields sit under /result/content with the
 * signature at /result/sign, and requests add timestamp and sign parameters beside os and osVer.
 * buildSign turns the request parameter list into the value for the sign parameter.
 * getXmlTagContent cuts one element out of raw response text by string splitting, and subclasses
 * supply responseHandler to produce their BaseResult type.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.api.model.BaseResult;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;

//base class for API
public abstract class AbstractApiV2<T extends BaseResult> implements BaseAPI {

	//============= Constants
	final protected static String OS_REQ_PARM_VALUE_ANDROID = "A";
	
	
	protected final static String RESULT_CODE_SUCCESS = "0";
	protected final static String RESULT_CODE_NOT_FOUND = "0404";
	protected final static String RESULT_CODE_BAD_REQUEST = "0400";

	// for Xpath (in our XML)
	protected final static String RESULT_XPATH_RESULT_CODE = "/result/content/resultCode";
	protected final static String RESULT_XPATH_ENGLISH_MESSAGE = "/result/content/engMsg";
	protected final static String RESULT_XPATH_CHINESE_MESSAGE = "/result/content/chiMsg";
	protected final static String RESULT_XPATH_INTERNAL_MESSAGE = "/result/content/internal";
	protected final static String RESULT_XPATH_SIGN = "/result/sign";
	
	public static final String USER_IDENTITY_TYPE_PC = "PC";
	public static final String USER_IDENTITY_TYPE_VC = "VC";
	
	final protected String REQ_PARM_KEY_USER_IDENTITY_TYPE = "userIdentityType";
	final protected static String REQ_PARM_KEY_OS = "os";
	final protected static String REQ_PARM_KEY_OS_VERSION = "osVer";
	final protected static String REQ_PARM_KEY_TIMESTAMP = "timestamp";
	final protected static String REQ_PARM_KEY_SIGN = "sign";
	
	public static final String EMPTY_ENCRYTPE_CARD_INFO_FIELD = "NA";
	
	//============= Variables
	protected String userIdentityType = null;
	protected String timestamp = null;
	protected String sign = null;

	protected final static String XPATH_TAG_CONTENT = "content";
	
	
	
	//============= Methods
	protected boolean isInternetConnected(Context context) {
		return CommonUtilities.isConnectedToNetwork(context);
	}
	
	protected abstract T responseHandler(HttpResponse response);
	
	// this method may not be able to handle the open and enclose tag
	// with same name, such as <div>....<div>......<div>......</div></div></div>
	protected String getXmlTagContent(String xml, String tagName) {
		// Keeps the markup from the first open tag up to the next close tag, so for tagName
		// content and "<result><content><a>1</a></content><sign>s</sign></result>" it returns
		// "<content><a>1</a></content>"; a tag written with attributes does not match the open
		// tag.
		String openTag = "<"+tagName+">";
		String enclosedTag = "</"+tagName+">";
		
		// With no open tag the result is text such as "<content>null</content>", because a null
		// reference concatenates as the word null.
		if (xml.contains(openTag))
			return openTag + xml.split(openTag)[1].split(enclosedTag)[0]  + enclosedTag;
		else
			return openTag + null + enclosedTag;
		
	}
	
	/**
	 * Sorts the caller's list in place by name, so the signed string does not depend on the order
	 * in which parameters were added.
	 */
	protected String buildSign(List<BasicNameValuePair> requestParmPairs) {
		// sort the param first
		Collections.sort(requestParmPairs, new Comparator<BasicNameValuePair>() {

			@Override
			public int compare(BasicNameValuePair lhs, BasicNameValuePair rhs) {
				return (lhs.getName().compareTo(rhs.getName()));
			}
		});
		String signContent = "";
		int max = requestParmPairs.size();
		for (int i=0; i<max; i++) {
			BasicNameValuePair bnvp = requestParmPairs.get(i);
			// Null or empty values are left out entirely: os=A, sign="" and timestamp=123 sort to
			// os, sign, timestamp, and the signed string is "os=A&timestamp=123".
			if ((bnvp.getValue() == null) || (bnvp.getValue().length() == 0)) continue;
			if (signContent.length() != 0)
				signContent += "&";
			signContent += bnvp.getName() + "=" + bnvp.getValue();
		}
		
		Log.d("testing", "sign "+ signContent);
		
		String SHA512sign =  CryptoServices.generateHmacSha512Signature(signContent);
		
		Log.d("testing", "sign hash "+ SHA512sign);
        return SHA512sign;
	}
}
