/*
 * Requests an on-demand top-up of a card with an HTTPS PUT and converts the XML reply into a
 * TopUpOnDemandResult. callAPI checks connectivity and sends os, osVer, amount and
 * userIdentityType as parameters, with the encrypted card info placed in the URL path. It then
 * hands the response to responseHandler. responseHandler records the HTTP status, maps
 * /result/result_code to a TopUpResultCode, reads the after-balance on success and copies the
 * messages. No sign parameter is sent and the reply is not checked against a signature.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.TopUpOnDemandResult;
import com.dortenor.tapandgo.api.model.TopUpOnDemandResult.TopUpResultCode;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class TopUpOnDemandAPI extends AbstractAPI {

	/**
	 * Inserted into the URL path by String.format rather than sent as a parameter, and used as
	 * given without URL encoding.
	 */
	private String encryptCardInfo;
	/**
	 * Sent unchanged as the amount parameter; no format or range is checked here.
	 */
	private String amountParam;
	
	protected final String REQ_PARM_KEY_AMOUNT = "amount";
	
	/**
	 * Codes are compared exactly with equals, so case matters: "1f28" would not match "1F28" and
	 * would fall through to UNEXPECTED_ERROR.
	 */
	protected static final String RESULT_CODE_AUTHORIZATION_DECLINED = "1F28";
	protected static final String RESULT_CODE_CREDIT_CARD_SYSTEM_NOT_READY = "1F27";
	protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";
	protected static final String RESULT_CODE_ACCOUNT_NO_ACTIVE_CARD_ENROLLMENT = "1F09";
	protected static final String RESULT_CODE_ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION = "1F07";
	protected static final String RESULT_CODE_INPUT_VALUE_NOT_COMPLETED = "1997";
	protected static final String RESULT_CODE_ACCOUNT_NO_ACTIVE_CARD_EXCEPTION = "1F05";
	protected static final String RESULT_CODE_PROFILE_NOT_FOUND = "1F01";
	protected static final String RESULT_CODE_GET_EXCEPTION_FORM_FD = "1999";
	protected static final String RESULT_CODE_ACCOUNT_NO_ACTIVE_SIM_EXCEPTION = "1F06";
	protected static final String RESULT_CODE_PROFILE_NOT_MATCH = "1F02";
	protected static final String RESULT_CODE_TRANSACTION_AMOUNT_EXCESS_THE_LIMIT_SET_BY_ISSUER_BANK = "1F29";
	protected static final String RESULT_CODE_OTHER_ERROR_FROM_ISSUER_BANK = "1F30";
	
	/**
	 * XPath of the balance after top-up, read only when result_code is "0"; it sits directly under
	 * /result, while the messages sit under /result/messages.
	 */
	public static final String RESULT_XPATH_RESULT_AFTER_BALANCE = "/result/after_balance";
	
	/**
	 * userIdentityType is the field inherited from AbstractAPI and is later posted as a parameter;
	 * nothing is sent until callAPI runs.
	 */
	public TopUpOnDemandAPI(String userIdentityType, String encryptCardInfo, String topUpAmount) {
		
		this.userIdentityType = userIdentityType;
		this.encryptCardInfo = encryptCardInfo;
		this.amountParam = topUpAmount;
		
	}
	
	@Override
	protected TopUpOnDemandResult responseHandler(HttpResponse httpResponse) {
		// Null is returned only for a null response. If reading or parsing throws, the exception
		// is logged and the result is returned with SOCKET_TIMEOUT or UNEXPECTED_ERROR.
		TopUpOnDemandResult result = null;

		if (httpResponse != null) {
			try {
				result = new TopUpOnDemandResult();

				// The body is read once into a string that all XPath lookups reuse.
				String xml = EntityUtils.toString(httpResponse.getEntity());

				Log.d("testing", "TopUpOnDemandResult, xml: " + xml);
				
				// The status is recorded before the code is parsed, so it stays on the result even
				// if a later step throws.
				result.setHttpResultCode(httpResponse.getStatusLine().getStatusCode());

				// If the lookup returns null, the result becomes UNEXPECTED_ERROR.
				String result_code = XmlUtilities.getNodeValueByXPath(xml,
						"/result/result_code");
				result.setResponseResultCode(result_code);
				
				// Only "0" yields SUCCESS and reads the after-balance; for example "1F29" becomes
				// TRANSACTION_AMOUNT_EXCESS_THE_LIMIT_SET_BY_ISSUER_BANK with no balance read.
				if (result_code != null) {
					if (result_code.equals("0")) {
						Log.d("testing", "request success");
						result.setResultCode(TopUpResultCode.SUCCESS);
						
						String afterBalance = XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_RESULT_AFTER_BALANCE);
						result.setAfterBalance(afterBalance);
						
					} else if (result_code
							.equals("0400")) {
						result.setResultCode(TopUpResultCode.BAD_REQUEST);
					} else if (result_code
							.equals("0404")) {
						result.setResultCode(TopUpResultCode.NOT_FOUND);
					} else if (result_code.equals(RESULT_CODE_PSG_NO_RESPONSE)) {
						result.setResultCode(TopUpResultCode.PSG_NO_RESPONSE);
					} else if (result_code
							.equals(RESULT_CODE_PROFILE_NOT_FOUND)) {
						result.setResultCode(TopUpResultCode.PROFILE_NOT_FOUND);
					} else if (result_code
							.equals(RESULT_CODE_PROFILE_NOT_MATCH)) {
						result.setResultCode(TopUpResultCode.PROFILE_NOT_MATCH);
					} else if (result_code
							.equals(RESULT_CODE_ACCOUNT_NO_ACTIVE_CARD_EXCEPTION)) {
						result.setResultCode(TopUpResultCode.ACCOUNT_NO_ACTIVE_CARD_EXCEPTION);
					} else if (result_code
							.equals(RESULT_CODE_ACCOUNT_NO_ACTIVE_SIM_EXCEPTION)) {
						result.setResultCode(TopUpResultCode.ACCOUNT_NO_ACTIVE_SIM_EXCEPTION);
					} else if (result_code
							.equals(RESULT_CODE_ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION)) {
						result.setResultCode(TopUpResultCode.ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION);
					} else if (result_code
							.equals(RESULT_CODE_ACCOUNT_NO_ACTIVE_CARD_ENROLLMENT)) {
						result.setResultCode(TopUpResultCode.ACCOUNT_NO_ACTIVE_CARD_ENROLLMENT);
					} else if (result_code
							.equals(RESULT_CODE_CREDIT_CARD_SYSTEM_NOT_READY)) {
						result.setResultCode(TopUpResultCode.CREDIT_CARD_SYSTEM_NOT_READY);
					} else if (result_code.equals(RESULT_CODE_AUTHORIZATION_DECLINED)) {
						result.setResultCode(TopUpResultCode.AUTHORIZATION_DECLINED);
					} else if (result_code
							.equals(RESULT_CODE_TRANSACTION_AMOUNT_EXCESS_THE_LIMIT_SET_BY_ISSUER_BANK)) {
						result.setResultCode(TopUpResultCode.TRANSACTION_AMOUNT_EXCESS_THE_LIMIT_SET_BY_ISSUER_BANK);
					} else if (result_code
							.equals(RESULT_CODE_OTHER_ERROR_FROM_ISSUER_BANK)) {
						result.setResultCode(TopUpResultCode.OTHER_ERROR_FROM_ISSUER_BANK);
					} else if (result_code
							.equals(RESULT_CODE_INPUT_VALUE_NOT_COMPLETED)) {
						result.setResultCode(TopUpResultCode.INPUT_VALUE_NOT_COMPLETED);
					} else if (result_code
							.equals(RESULT_CODE_GET_EXCEPTION_FORM_FD)) {
						result.setResultCode(TopUpResultCode.GET_EXCEPTION_FORM_FD);
					} else {
						Log.e("testing", "result_code unexpected: "
								+ result_code);
						result.setResultCode(TopUpResultCode.UNEXPECTED_ERROR);
					}
				} else {
					Log.e("testing", "result_code is null");
					result.setResultCode(TopUpResultCode.UNEXPECTED_ERROR);
				}

				// Messages are copied for every parsed code, success or error.
				String chiMsg = XmlUtilities
						.getNodeValueByXPath(xml,
								"/result/messages/chi_msg");
				result.setChiMsg(chiMsg);
				String engMsg = XmlUtilities
						.getNodeValueByXPath(xml,
								"/result/messages/eng_msg");
				result.setEngMsg(engMsg);
				String internalMsg = XmlUtilities.getNodeValueByXPath(xml,
						"/result/messages/internal");
				result.setInternalMsg(internalMsg);

			} catch (Exception e) {
				Log.e("testing", "unexpected exception occurs", e);
				// Any exception overrides a code already chosen: SocketTimeoutException, for
				// example while the body stream is read, gives SOCKET_TIMEOUT, and anything else
				// gives UNEXPECTED_ERROR.
				if (e instanceof SocketTimeoutException) {
					result.setResultCode(TopUpResultCode.SOCKET_TIMEOUT);
				} else {
					result.setResultCode(TopUpResultCode.UNEXPECTED_ERROR);
				}
			}
		}

		return result;
	}
	
	@Override
	public TopUpOnDemandResult callAPI(Context context) {
		// Stays null only when responseHandler receives a null response.
		TopUpOnDemandResult result = null;
		// When offline, no request is made and NO_INTERNET is returned.
		if (this.isInternetConnected(context)) {

			List<BasicNameValuePair> httpParams = new ArrayList<BasicNameValuePair>();
			// Parameters are added in this order; no signature covers them, so adding one needs no
			// matching change elsewhere in this method.
			httpParams.add(new BasicNameValuePair("os", "A"));
			httpParams.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
			
			httpParams.add(new BasicNameValuePair(
					REQ_PARM_KEY_AMOUNT, this.amountParam));
			httpParams.add(new BasicNameValuePair(
					"userIdentityType", this.userIdentityType));

			// Example: encryptCardInfo "abc" gives a path ending /card/abc/topup/onDemand; a null
			// value would appear as the text "null".
			String fullURL = String.format(
					"https://api.wallet.example/walletmt/card/%s/topup/onDemand", this.encryptCardInfo);

			Log.d("testing", fullURL);
			try {
				// The keystore is built from the raw server_cert resource inside the try, so a
				// failure there also reaches the catches below.
				HttpResponse httpResponse = HttpUtilities
						.executeHttpPut(
								fullURL,
								httpParams,
								HttpUtilities
										.getKeyStore(
												context.getResources()
														.openRawResource(
																R.raw.server_cert),
												CommonUtilities
														.retrieveHttpKeystorePassword()));
				// A null HttpResponse gives a null result, which this method returns as it is.
				result = this.responseHandler(httpResponse);
			} catch (SocketTimeoutException e) {
				result = new TopUpOnDemandResult();
				result.setResultCode(TopUpResultCode.SOCKET_TIMEOUT);
			} catch (ConnectTimeoutException e) {
				result = new TopUpOnDemandResult();
				result.setResultCode(TopUpResultCode.CONNECTION_TIMEOUT);
			} catch (Exception e) {
				e.printStackTrace();
				// Other failures put the exception message, possibly null, into all three message
				// fields.
				String msgStr = e.getMessage();

				result = new TopUpOnDemandResult();
				result.setResultCode(TopUpResultCode.UNEXPECTED_ERROR);
				result.setEngMsg(msgStr);
				result.setChiMsg(msgStr);
				result.setInternalMsg(msgStr);
			} finally {
				// Closes the connection after success and after each caught failure.
				HttpUtilities.closeConnection();
			}

		} else {
			result = new TopUpOnDemandResult();
			result.setResultCode(TopUpResultCode.NO_INTERNET);
		}

		return result;
	}
}
