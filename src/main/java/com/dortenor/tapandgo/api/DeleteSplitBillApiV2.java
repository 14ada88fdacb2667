/*
 * Sends a signed request to delete a split bill and turns the signed XML reply into a
 * DeleteSplitBillResultV2. callAPI first checks connectivity, then builds the form fields, joins
 * them in a fixed order into a string whose HMAC-SHA512 becomes the sign field, and posts the form
 * over HTTPS with a trust store loaded from a bundled certificate. responseHandler checks that the
 * HMAC of the reply's content element matches its sign element before it reads the result code and
 * messages. Lack of network, timeouts and caught exceptions are reported as result codes instead
 * of being thrown, while a missing HTTP response yields null.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.DeleteSplitBillResultV2;
import com.dortenor.tapandgo.api.model.DeleteSplitBillResultV2.DeleteSplitBillResultCode;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;

import java.net.SocketTimeoutException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class DeleteSplitBillApiV2 extends AbstractApiV2 {
		
	/**
	 * Form key for the encrypted card data; the sign string uses the same constant, so the signed
	 * key always matches the posted one.
	 */
	protected final String REQ_PARM_KEY_CARD = "card";
	
	protected final String REQ_PARM_KEY_SPLIT_BILL_ID = "splitBillId";
	
	protected final String REQ_PARM_KEY_MSISDN = "msisdn";
	
	/**
	 * Server result codes that responseHandler compares by exact string match; each one maps to
	 * its own DeleteSplitBillResultCode, and any value not listed here, "0", "0400" or "0404" maps
	 * to UNEXPECTED_ERROR.
	 */
	protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";
	
	protected static final String RESULT_CODE_BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME = "0461";
	
	protected static final String RESULT_CODE_BAD_REQUEST_INCORRECT_SIGNATURE = "0462";
	
	protected static final String RESULT_CODE_USER_IS_NOT_THE_OWNER_OF_THE_SPLIT_BILL = "0466";
	
	protected static final String RESULT_CODE_RETRIEVE_FROM_DB_FAILED = "0468";
	
	protected static final String RESULT_CODE_UPDATE_DB_FAILED = "0469";
	
	protected static final String RESULT_CODE_SPLIT_BILL_DELETED = "0472";
	
	/**
	 * Values captured by the constructor and sent unchanged; the timestamp comes from the caller
	 * rather than the clock, so whatever value is passed is posted and signed as is.
	 */
	private String encryptedCardInfo;
	
	private String splitBillId;
	
	private String msisdn;
	
	private String timestamp;
	
	public DeleteSplitBillApiV2(String encryptedCardInfo, String splitBillId, String msisdn, String timestamp) {
		this.encryptedCardInfo = encryptedCardInfo;
		this.splitBillId = splitBillId;
		this.msisdn = msisdn;
		this.timestamp = timestamp;
	}

	@Override
	protected DeleteSplitBillResultV2 responseHandler(HttpResponse httpResponse) {
		// Returns null when there is no response. An exception while handling the response is
		// logged, and the caller gets a fresh result with UNEXPECTED_ERROR.
		DeleteSplitBillResultV2 r = null;
		if (httpResponse != null) {
			try {
				r = new DeleteSplitBillResultV2();
				String xml = EntityUtils.toString(httpResponse.getEntity());
				Log.d("testing", "DeleteSplitBillApiV2, xml: " + xml);
				
				String contentStr = getXmlTagContent(xml, "content");
				// The sign is read from the root, outside content, because the HMAC covers only
				// the text that getXmlTagContent extracts for the content tag.
				String signStr = XmlUtilities.getNodeValueByXPath(xml, "/result/sign");
				Log.d("testing", "DeleteSplitBillApiV2, content xml: " + contentStr);
				Log.d("testing", "DeleteSplitBillApiV2, sign xml: " + signStr);
				String hashSignStr = CryptoServices.generateHmacSha512Signature(contentStr);
				Log.d("testing", "DeleteSplitBillApiV2, hash sign xml: " + hashSignStr);
				// An empty content, an empty sign, a null HMAC or a case-insensitive mismatch each
				// return SIGNATURE_NOT_MATCH at once, before the HTTP status and messages are set,
				// so those stay unset on this result.
				if (StringUtilities.isNullOrTrimmedEmpty(contentStr) || StringUtilities.isNullOrTrimmedEmpty(signStr) || 
						hashSignStr == null || !hashSignStr.equalsIgnoreCase(signStr)) {
					r.setResultCode(DeleteSplitBillResultCode.SIGNATURE_NOT_MATCH);
					return r;
				}
				
				// The HTTP status is stored only after the signature has been verified.
				r.setHttpResultCode(httpResponse.getStatusLine().getStatusCode());
				
				String resultCode = XmlUtilities.getNodeValueByXPath(xml, "/result/content/resultCode");
				r.setResponseResultCode(resultCode);
				// Exact, case-sensitive match: "0" means success, and for example "0472" maps to
				// SPLIT_BILL_DELETED, while "472" or " 0472" falls through to UNEXPECTED_ERROR.
				if (resultCode != null) {
					if (resultCode.equals("0")) {
						Log.d("testing", "request success");
						r.setResultCode(DeleteSplitBillResultCode.SUCCESS);
					} else if (resultCode.equals("0400")) {
						r.setResultCode(DeleteSplitBillResultCode.BAD_REQUEST);
					} else if (resultCode.equals("0404")) {
						r.setResultCode(DeleteSplitBillResultCode.NOT_FOUND);
					} else if (resultCode.equals(RESULT_CODE_PSG_NO_RESPONSE)) {
						r.setResultCode(DeleteSplitBillResultCode.PSG_NO_RESPONSE);
					} else if (resultCode.equals(RESULT_CODE_BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME)) {
						r.setResultCode(DeleteSplitBillResultCode.BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME);
					} else if (resultCode.equals(RESULT_CODE_BAD_REQUEST_INCORRECT_SIGNATURE)) {
						r.setResultCode(DeleteSplitBillResultCode.BAD_REQUEST_INCORRECT_SIGNATURE);
					} else if (resultCode.equals(RESULT_CODE_USER_IS_NOT_THE_OWNER_OF_THE_SPLIT_BILL)) {
						r.setResultCode(DeleteSplitBillResultCode.USER_IS_NOT_THE_OWNER_OF_THE_SPLIT_BILL);
					} else if (resultCode.equals(RESULT_CODE_RETRIEVE_FROM_DB_FAILED)) {
						r.setResultCode(DeleteSplitBillResultCode.RETRIEVE_FROM_DB_FAILED);
					} else if (resultCode.equals(RESULT_CODE_UPDATE_DB_FAILED)) {
						r.setResultCode(DeleteSplitBillResultCode.UPDATE_DB_FAILED);
					} else if (resultCode.equals(RESULT_CODE_SPLIT_BILL_DELETED)) {
						r.setResultCode(DeleteSplitBillResultCode.SPLIT_BILL_DELETED);
					} else {
						Log.e("testing", "result_code unexpected: " + resultCode);
						r.setResultCode(DeleteSplitBillResultCode.UNEXPECTED_ERROR);
					}
				} else {
					Log.e("testing", "result_code is null");
					r.setResultCode(DeleteSplitBillResultCode.UNEXPECTED_ERROR);
				}
				// Messages are read whatever the result code is, so an error reply can still carry
				// text for display.
				r.setChiMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/chiMsg"));
				r.setEngMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/engMsg"));
				r.setInternalMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/internal"));
			} catch (Exception e) {
				Log.e("testing", "unexpected exception occurs", e);
				r = new DeleteSplitBillResultV2();
				r.setResultCode(DeleteSplitBillResultCode.UNEXPECTED_ERROR);
			}
		}
		return r;
	}

	@Override
	public DeleteSplitBillResultV2 callAPI(Context context) {
		DeleteSplitBillResultV2 r = null;
		if (isInternetConnected(context)) {
			List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
			pairs.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, encryptedCardInfo));
			pairs.add(new BasicNameValuePair(REQ_PARM_KEY_MSISDN, msisdn));
			pairs.add(new BasicNameValuePair("os", "A"));
			pairs.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
			pairs.add(new BasicNameValuePair(REQ_PARM_KEY_SPLIT_BILL_ID, splitBillId));
			pairs.add(new BasicNameValuePair("timestamp", timestamp));
			
			// sign is not declared in this class, so it is inherited state that is overwritten on
			// each call. The order is card, msisdn, os, osVer, splitBillId, timestamp, for example
			// card=C&msisdn=M&os=A&osVer=V&splitBillId=S&timestamp=T, and the same values go into
			// pairs, so a change in one place must be made in the other.
			sign = REQ_PARM_KEY_CARD + "=" + encryptedCardInfo + "&" + 
			REQ_PARM_KEY_MSISDN + "=" + msisdn + "&" + 
			"os" + "=" + "A" + "&" + 
			"osVer" + "=" + CommonUtilities.getOSVersion() + "&" + 
			REQ_PARM_KEY_SPLIT_BILL_ID + "=" + splitBillId + "&" + 
			"timestamp" + "=" + timestamp;
			
			Log.d("testing", "sign: " + sign);
			sign = CryptoServices.generateHmacSha512Signature(sign);
			Log.d("testing", "sign hash: " + sign);
			
			// The hash is added last, as the sign form field.
			pairs.add(new BasicNameValuePair("sign", sign));
			KeyStore trustStore = null;
			String url = "https://payment-gateway.example/wallet/";
			
			Log.d("testing", url + "v2/splitBill/delete");
			try {
				// The trust store is loaded from the bundled server_cert resource; a failure to
				// load it ends in the generic Exception branch as UNEXPECTED_ERROR, with the
				// exception message copied into all three message fields.
				trustStore = HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.server_cert), CommonUtilities.retrieveHttpKeystorePassword());
				// responseHandler reads the body inside this try, before finally closes the
				// connection. It also catches its own exceptions, so a timeout while the body is
				// read comes back as UNEXPECTED_ERROR rather than SOCKET_TIMEOUT. If the post
				// yields no response, r stays null.
				r = responseHandler(HttpUtilities.executeHttpPost(url + "v2/splitBill/delete", pairs, trustStore));
			} catch (SocketTimeoutException e) {
				r = new DeleteSplitBillResultV2();
				r.setResultCode(DeleteSplitBillResultCode.SOCKET_TIMEOUT);
			} catch (ConnectTimeoutException e) {
				r = new DeleteSplitBillResultV2();
				r.setResultCode(DeleteSplitBillResultCode.CONNECTION_TIMEOUT);
			} catch (Exception e) {
				e.printStackTrace();
				String msg = e.getMessage();
				r = new DeleteSplitBillResultV2();
				r.setResultCode(DeleteSplitBillResultCode.UNEXPECTED_ERROR);
				r.setEngMsg(msg);
				r.setChiMsg(msg);
				r.setInternalMsg(msg);
			} finally {
				// Runs after every outcome of the try, including the exceptions handled above.
				HttpUtilities.closeConnection();
			}
		} else {
			// Without connectivity no request is built or signed.
			r = new DeleteSplitBillResultV2();
			r.setResultCode(DeleteSplitBillResultCode.NO_INTERNET);
		}
		
		return r;
	}

}
