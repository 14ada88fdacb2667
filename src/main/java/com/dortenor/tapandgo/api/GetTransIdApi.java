/*
 * Requests a cash-in transaction id from the wallet server and turns the XML reply into a
 * GetTransIdResult. callAPI first checks connectivity. It then builds form parameters (OS, OS
 * version, card, bank account name, bic, timestamp), signs them with buildSign and posts them over
 * HTTPS, using a keystore loaded from the bundled server certificate. responseHandler reads the
 * body, maps the server's resultCode onto a ResultCode and copies the message fields, while
 * callAPI turns timeouts and other request failures into result codes. The timestamp is fixed when
 * the object is built, so each instance signs with the time it was created.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.GetTransIdResult;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class GetTransIdApi extends AbstractApiV2 {
	
	protected static final String RESULT_CODE_INCORRECT_MSISDN_FORMAT ="4996";
	protected static final String RESULT_CODE_INVALID_CARD_INFO_FORMAT ="4995";
	protected static final String RESULT_CODE_MISSING_REQUIRED_PARAMS= "4997";
	protected static final String RESULT_CODE_NO_OFFER_LIST_AVAILABLE_FOR_THIS_OS = "4A01";
	protected static final String RESULT_CODE_PAS_NO_RESPONSE="0447";
	protected static final String RESULT_CODE_SERVER_ENCOUNTERED_ERROR= "4998";
	protected static final String RESULT_CODE_SIGNATURE_DOES_NOT_MATCH= "4999";
	
	/**
	 * Payload paths that are read only when resultCode is "0".
	 */
	protected static final String RESULT_XPATH_TRANS_ID = "/result/content/payload/cashTxnId";
	protected static final String RESULT_XPATH_BANK_ACCT_NUM = "/result/content/payload/bankAcctNum";
	
	private static final String RESULT_KEY_MERCHANT_ID = "merchantId";
	private static final String RESULT_KEY_BANK_NAME_CH = "bankNameCh";
	private static final String RESULT_KEY_BANK_NAME_EN = "bankNameEn";
	private static final String RESULT_KEY_BIC = "bic";
	
	public static final String REQ_PARM_KEY_CARD = "card";
	public static final String REQ_PARM_KEY_BANK_ACC_NAME = "bankAccountName";
	public static final String REQ_PARM_KEY_BIC = "bic";
	public static final String REQ_PARM_KEY_APP_VER = "appVer";
	
	private static final String ACCOUNT_BASED_YES = "Y";
	private static final String ACCOUNT_BASED_NO = "N";
	
	/**
	 * Sent as the card, bankAccountName and bic parameters; they stay unset when the no-argument
	 * constructor is used.
	 */
	private String card;
	private String bankAccountName;
	private String bic;
	
	/**
	 * Stores the creation time in milliseconds as the request timestamp; card, account name and
	 * bic are left unset.
	 */
	public GetTransIdApi() {
		timestamp = "" + new Date().getTime();
	}
	
	public GetTransIdApi(String card, String bankAccountName, String bic) {
		timestamp = "" + new Date().getTime();
		this.card = card;
		this.bankAccountName = bankAccountName;
		this.bic = bic;
	}
	
	@Override
	protected GetTransIdResult responseHandler(HttpResponse response) {		
		// Returns null only when response is null. If an exception occurs after the result is
		// created, it is only logged, and the partly filled object is returned with whatever was
		// set before the failure.
		GetTransIdResult getTransIdResult = null;		
		
		if (response != null) {
			try {
				getTransIdResult = new GetTransIdResult();
				
				// The body is read once into a string; every later field is pulled from this
				// string by XPath.
				String xml = EntityUtils.toString(response.getEntity());
				
				Log.d("testing", "GetTransIdResult, xml: "+ xml);

				int statusCode = response.getStatusLine().getStatusCode();				
				// The HTTP status is stored but does not decide the ResultCode; only the XML
				// resultCode does.
				getTransIdResult.setHttpResultCode(statusCode);
				
                String respResultCode = XmlUtilities.getNodeValueByXPath(xml, "/result/content/resultCode");
				
				Log.d("testing", "GetTransIdResult, resultcode "+ respResultCode);
                getTransIdResult.setResponseResultCode(respResultCode);
				
				// "0404", "0400" and a missing resultCode go to the else branch; every other code
				// is split into success ("0") or UNEXPECTED_ERROR.
				if (respResultCode != null && !"0404".equals(respResultCode) && !"0400".equals(respResultCode)) {
					if (respResultCode.equals("0")) {
						Log.d("testing", "GetTransIdResult, request success");
						
                        getTransIdResult.setResultCode(GetTransIdResult.ResultCode.SUCCESS);

                        // On any code other than "0", transId and bankAccountNum are never set.
                        String transId = XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_TRANS_ID);
                        getTransIdResult.setTransId(transId);
                        
                        String bankAccountNum = XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_BANK_ACCT_NUM);
                        getTransIdResult.setBankAccountNum(bankAccountNum);
					} else {
						// Every other non-"0" code ends up here, including the specific codes declared
						// at the top of this class.
						Log.e("testing", "GetTransIdResult, result_code unexpected: "+ respResultCode);
                        getTransIdResult.setResultCode(GetTransIdResult.ResultCode.UNEXPECTED_ERROR);
					}
				} else {
					if ("0404".equals(respResultCode)) {
                        getTransIdResult.setResultCode(GetTransIdResult.ResultCode.NOT_FOUND);
					}
					else if ("0400".equals(respResultCode)) {
						getTransIdResult.setResultCode(GetTransIdResult.ResultCode.BAD_REQUEST);
					}
					else {
						// Reached only when resultCode is absent, i.e. getNodeValueByXPath gave
						// null.
						Log.e("testing", "GetTransIdResult, result_code is null");
						getTransIdResult.setResultCode(GetTransIdResult.ResultCode.UNEXPECTED_ERROR);
					}
				}
				
				// messages
				String chiMsg = XmlUtilities.getNodeValueByXPath(xml, "/result/content/chiMsg");
				// Messages are copied for every outcome, including errors, so callers can show the
				// server's Chinese or English text.
				getTransIdResult.setChiMsg(chiMsg);
				
				String engMsg = XmlUtilities.getNodeValueByXPath(xml, "/result/content/engMsg");
				getTransIdResult.setEngMsg(engMsg);
				
				String internalMsg = XmlUtilities.getNodeValueByXPath(xml, "/result/content/internal");
				getTransIdResult.setInternalMsg(internalMsg);
				
			} catch (Exception e) {
				Log.e("testing", "GetTransIdResult, unexpected exception occurs", e);
			}
		}
		
		return getTransIdResult;
	}

	@Override
	public GetTransIdResult callAPI(Context context) {
		GetTransIdResult getTransIdResult;
		// Without connectivity no request is sent and a NO_INTERNET result is returned.
		if (isInternetConnected(context)) {
			List<BasicNameValuePair> valuePairs = new ArrayList<BasicNameValuePair>();
			valuePairs.add(new BasicNameValuePair("os", "A"));
			valuePairs.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));

			valuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, card));
			valuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_BANK_ACC_NAME, bankAccountName));
			valuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_BIC, bic));

			valuePairs.add(new BasicNameValuePair("timestamp", timestamp));
			// The signature is built from the pairs added so far (os, osVer, card,
			// bankAccountName, bic, timestamp, in that order); the sign pair itself is appended
			// afterwards.
			String sign = buildSign(valuePairs);
			valuePairs.add(new BasicNameValuePair("sign", sign));

			String url = "https://payments.example/wallet/cashin/getCashInId";

			Log.d("testing", url);

			try {
				// The keystore for the HTTPS post comes from R.raw.server_cert, opened with the
				// stored keystore password.
				HttpResponse httpResp = HttpUtilities.executeHttpPost(url, valuePairs,
						HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.server_cert),
								CommonUtilities.retrieveHttpKeystorePassword()));
                getTransIdResult = responseHandler(httpResp);
			} catch (SocketTimeoutException e) {
                getTransIdResult = new GetTransIdResult();
                getTransIdResult.setResultCode(GetTransIdResult.ResultCode.SOCKET_TIMEOUT);
			} catch (ConnectTimeoutException e) {
                getTransIdResult = new GetTransIdResult();
                getTransIdResult.setResultCode(GetTransIdResult.ResultCode.CONNECTION_TIMEOUT);
			} catch (Exception e) {
				// For any other failure the exception message is copied into all three message
				// fields, so the caller still has text to show.
				e.printStackTrace();
				String errMsg = e.getMessage();
				getTransIdResult = new GetTransIdResult();
                getTransIdResult.setResultCode(GetTransIdResult.ResultCode.UNEXPECTED_ERROR);
                getTransIdResult.setEngMsg(errMsg);
                getTransIdResult.setChiMsg(errMsg);
                getTransIdResult.setInternalMsg(errMsg);
			} finally {
				// Runs after success and after every catch, so the HttpUtilities connection is
				// closed before the result is returned.
				HttpUtilities.closeConnection();
			}
		} else {
			getTransIdResult = new GetTransIdResult();
            getTransIdResult.setResultCode(GetTransIdResult.ResultCode.NO_INTERNET);
		}
		
		return getTransIdResult;
	}

}
