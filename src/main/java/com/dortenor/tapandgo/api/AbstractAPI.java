/*
 * Shared base for API classes whose XML responses are read by XPath under /result, with the result
 * code and the English, Chinese and internal messages at fixed paths. Subclasses turn each
 * HttpResponse into their own BaseResult type through responseHandler, and can check connectivity
 * with isInternetConnected before a request. The userIdentityType and sign fields start as null
 * for subclasses to fill.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.dortenor.tapandgo.api.model.BaseResult;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import org.apache.http.HttpResponse;

//base class for API
public abstract class AbstractAPI<T extends BaseResult> implements BaseAPI {

	final protected String OS_REQ_PARM_VALUE_ANDROID = "A";
	
	protected final static String RESULT_CODE_SUCCESS = "0";
	protected final static String RESULT_CODE_NOT_FOUND = "0404";
	protected final static String RESULT_CODE_BAD_REQUEST = "0400";

	// for Xpath (in our XML)
	protected final static String RESULT_XPATH_RESULT_CODE = "/result/result_code";
	protected final static String RESULT_XPATH_ENGLISH_MESSAGE = "/result/messages/eng_msg";
	protected final static String RESULT_XPATH_CHINESE_MESSAGE = "/result/messages/chi_msg";
	protected final static String RESULT_XPATH_INTERNAL_MESSAGE = "/result/messages/internal";

	public static final String USER_IDENTITY_TYPE_PC = "PC";
	public static final String USER_IDENTITY_TYPE_VC = "VC";
	
	final protected String REQ_PARM_KEY_USER_IDENTITY_TYPE = "userIdentityType";
	final protected String REQ_PARM_KEY_OS = "os";
	final protected String REQ_PARM_KEY_OS_VERSION = "osVer";
	
	protected String userIdentityType = null;
	protected String sign = null;
	
	protected boolean isInternetConnected(Context context) {
		return CommonUtilities.isConnectedToNetwork(context);
	}
	
	/**
	 * Each subclass implements this to parse the raw HTTP response into its own result type T.
	 */
	protected abstract T responseHandler(HttpResponse response);
	
}
