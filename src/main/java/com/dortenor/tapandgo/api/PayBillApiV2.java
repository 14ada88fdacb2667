/*
 * Posts a bill payment for an encrypted card, account and bill, signing the request and checking
 * the signature on the reply. callAPI adds the parameters in alphabetical key order, builds the
 * matching key=value string, hashes it with CryptoServices.generateHmacSha512Signature and sends
 * the hash as "sign" in a POST through HttpUtilities. responseHandler hashes the text of the
 * reply's content element with the same function and compares it with /result/sign. Only when they
 * match does it read resultCode, paymentInfoId and the messages under /result/content. timestamp
 * and sign are inherited fields that callAPI fills in before sending.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;
import android.content.res.Resources;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.PayBillResultV2;
import com.dortenor.tapandgo.api.model.PayBillResultV2.PayBillResultCode;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;

import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class PayBillApiV2 extends AbstractApiV2 {

	/**
	 * Read only when resultCode is "0"; every other outcome leaves paymentInfoId unset.
	 */
	protected static final String RESULT_XPATH_PAYMENT_INFO_ID = "/result/content/payload/paymentInfoId";

	/**
	 * Server result codes, each compared by exact string equality in responseHandler and mapped to
	 * the PayBillResultCode value of the same name.
	 */
	protected static final String RESULT_CODE_THIS_BILL_ACCOUNT_NO_NOT_EXISTS = "8E01";
	protected static final String RESULT_CODE_REQUESTER_IS_NOT_OWNER_OF_THE_BILL = "8E02";
	protected static final String RESULT_CODE_BAD_REQUEST_INVALID_PARAMETERS = "8400";
	protected static final String RESULT_CODE_FAILED_TO_RETRIEVE_INSERT_DATA = "8450";
	protected static final String RESULT_CODE_UNKNOWN_ERROR_8999 = "8999";
	protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";
	protected static final String RESULT_CODE_BPM_NO_RESPONSE = "0452";
	protected static final String RESULT_CODE_BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME = "0461";
	protected static final String RESULT_CODE_BAD_REQUEST_INCORRECT_SIGNATURE = "0462";
	protected static final String RESULT_CODE_MERCHANT_TRADE_NUMBER_ALREADY_EXISTS = "5H01";
	protected static final String RESULT_CODE_PAYLOAD_IS_IN_UNKNOWN_FORMAT = "5H02";
	protected static final String RESULT_CODE_EXTRA_IS_IN_UNKNOWN_FORMAT = "5H03";
	protected static final String RESULT_CODE_PAYLOAD_IS_INCOMPLETE = "5H04";
	protected static final String RESULT_CODE_SDK_VERSION_IS_TOO_OLD = "5991";
	protected static final String RESULT_CODE_DECRYPTED_DATA_IS_INCOMPLETE = "5992";
	protected static final String RESULT_CODE_DECRYPTION_FAILED = "5993";
	protected static final String RESULT_CODE_DECRYPTED_DATA_IS_IN_UNKNOWN_FORMAT = "5994";
	protected static final String RESULT_CODE_MERCHANT_IS_NOT_ACTIVE = "5995";
	protected static final String RESULT_CODE_APP_IS_NOT_ACTIVE = "5996";
	protected static final String RESULT_CODE_APP_MERCHANT_NOT_FOUND = "5997";
	protected static final String RESULT_CODE_BAD_REQUEST_INVALID_PARAMS = "5998";
	protected static final String RESULT_CODE_UNKNOWN_ERROR_5999 = "5999";

	/**
	 * These keys are used both as parameter names and inside the signed string, so changing one
	 * here changes both together.
	 */
	protected final String REQ_PARM_KEY_CARD = "card";
	protected final String REQ_PARM_KEY_ACCOUNT_ID = "accountId";
	protected final String REQ_PARM_KEY_BILL_ID = "billId";
	protected final String REQ_PARM_KEY_AMOUNT = "amount";
	protected final String REQ_PARM_KEY_CURRENCY = "currency";

	private String encryptedCardInfo;
	private String accountId;
	private String billId;
	private String amount;
	private String currency;

	/**
	 * timestamp is stored in the inherited field and sent and signed exactly as given; no format
	 * is applied here.
	 */
	public PayBillApiV2(String encryptedCardInfo, String accountId, String billId, String amount, String currency, String timestamp) {
		this.encryptedCardInfo = encryptedCardInfo;
		this.accountId = accountId;
		this.billId = billId;
		this.amount = amount;
		this.currency = currency;
		this.timestamp = timestamp;
	}

	protected PayBillResultV2 responseHandler(HttpResponse httpResponse) {
		PayBillResultV2 result = null;
		if (httpResponse != null) {
			try {
				result = new PayBillResultV2();
				// The body is read once into a string, which both the signature check and the
				// XPath lookups use.
				String xml = EntityUtils.toString(httpResponse.getEntity());
				Log.d("testing", "PayBillApiV2, xml: " + xml);

				//check signature
				String resultContent = getXmlTagContent(xml, "content");
				// The content text and the received sign are compared case-insensitively after
				// hashing, so a hash that differs from sign only in letter case still passes.
				String sign = XmlUtilities.getNodeValueByXPath(xml, "/result/sign");
				Log.d("testing", "PayBillApiV2, content xml: " + resultContent);
				Log.d("testing", "PayBillApiV2, sign xml: " + sign);
				String signHash = CryptoServices.generateHmacSha512Signature(resultContent);
				Log.d("testing", "PayBillApiV2, hash sign xml: " + signHash);
				// An empty content, an empty sign, a null hash or a mismatch all return early with
				// SIGNATURE_NOT_MATCH; in that case httpResultCode, responseResultCode and the
				// messages stay unset.
				if (StringUtilities.isNullOrTrimmedEmpty(resultContent)
						|| StringUtilities.isNullOrTrimmedEmpty(sign)
						|| signHash == null
						|| !signHash.equalsIgnoreCase(sign)) {
					result.setResultCode(PayBillResultCode.SIGNATURE_NOT_MATCH);
					return result;
				}

				// The HTTP status is recorded only after the signature check has passed.
				result.setHttpResultCode(httpResponse.getStatusLine().getStatusCode());
				String resultCode = XmlUtilities.getNodeValueByXPath(xml, "/result/content/resultCode");
				// The raw code is kept, so for an unlisted code such as 8E05 the caller sees
				// "8E05" next to UNEXPECTED_ERROR.
				result.setResponseResultCode(resultCode);
				if (resultCode != null) {
					if (resultCode.equals("0")) {
						Log.d("testing", "request success");

						result.setResultCode(PayBillResultCode.SUCCESS);
						result.setPaymentInfoId(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_PAYMENT_INFO_ID));
					}else if (resultCode.equals("0400")) {
						result.setResultCode(PayBillResultCode.BAD_REQUEST);
					} else if (resultCode.equals("0404")) {
						result.setResultCode(PayBillResultCode.NOT_FOUND);
					} else if (resultCode.equals(RESULT_CODE_PSG_NO_RESPONSE)) {
						result.setResultCode(PayBillResultCode.PSG_NO_RESPONSE);
					} else if (resultCode.equals(RESULT_CODE_BPM_NO_RESPONSE)) {
						result.setResultCode(PayBillResultCode.BPM_NO_RESPONSE);
					} else if (resultCode.equals(RESULT_CODE_BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME)) {
						result.setResultCode(PayBillResultCode.BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME);
					} else if (resultCode.equals(RESULT_CODE_BAD_REQUEST_INCORRECT_SIGNATURE)) {
						result.setResultCode(PayBillResultCode.BAD_REQUEST_INCORRECT_SIGNATURE);
					} else if (resultCode.equals(RESULT_CODE_MERCHANT_TRADE_NUMBER_ALREADY_EXISTS)) {
						result.setResultCode(PayBillResultCode.MERCHANT_TRADE_NUMBER_ALREADY_EXISTS);
					} else if (resultCode.equals(RESULT_CODE_PAYLOAD_IS_IN_UNKNOWN_FORMAT)) {
						result.setResultCode(PayBillResultCode.PAYLOAD_IS_IN_UNKNOWN_FORMAT);
					} else if (resultCode.equals(RESULT_CODE_EXTRA_IS_IN_UNKNOWN_FORMAT)) {
						result.setResultCode(PayBillResultCode.EXTRA_IS_IN_UNKNOWN_FORMAT);
					} else if (resultCode.equals(RESULT_CODE_PAYLOAD_IS_INCOMPLETE)) {
						result.setResultCode(PayBillResultCode.PAYLOAD_IS_INCOMPLETE);
					} else if (resultCode.equals(RESULT_CODE_SDK_VERSION_IS_TOO_OLD)) {
						result.setResultCode(PayBillResultCode.SDK_VERSION_IS_TOO_OLD);
					} else if (resultCode.equals(RESULT_CODE_DECRYPTED_DATA_IS_INCOMPLETE)) {
						result.setResultCode(PayBillResultCode.DECRYPTED_DATA_IS_INCOMPLETE);
					} else if (resultCode.equals(RESULT_CODE_DECRYPTION_FAILED)) {
						result.setResultCode(PayBillResultCode.DECRYPTION_FAILED);
					} else if (resultCode.equals(RESULT_CODE_DECRYPTED_DATA_IS_IN_UNKNOWN_FORMAT)) {
						result.setResultCode(PayBillResultCode.DECRYPTED_DATA_IS_IN_UNKNOWN_FORMAT);
					} else if (resultCode.equals(RESULT_CODE_MERCHANT_IS_NOT_ACTIVE)) {
						result.setResultCode(PayBillResultCode.MERCHANT_IS_NOT_ACTIVE);
					} else if (resultCode.equals(RESULT_CODE_APP_IS_NOT_ACTIVE)) {
						result.setResultCode(PayBillResultCode.APP_IS_NOT_ACTIVE);
					} else if (resultCode.equals(RESULT_CODE_APP_MERCHANT_NOT_FOUND)) {
						result.setResultCode(PayBillResultCode.APP_MERCHANT_NOT_FOUND);
					} else if (resultCode.equals(RESULT_CODE_BAD_REQUEST_INVALID_PARAMS)) {
						result.setResultCode(PayBillResultCode.BAD_REQUEST_INVALID_PARAMS);
					} else if (resultCode.equals(RESULT_CODE_UNKNOWN_ERROR_5999)) {
						result.setResultCode(PayBillResultCode.UNKNOWN_ERROR_5999);
					} else if (resultCode.equals(RESULT_CODE_THIS_BILL_ACCOUNT_NO_NOT_EXISTS)) {
						result.setResultCode(PayBillResultCode.THIS_BILL_ACCOUNT_NO_NOT_EXISTS);
					} else if (resultCode.equals(RESULT_CODE_REQUESTER_IS_NOT_OWNER_OF_THE_BILL)) {
						result.setResultCode(PayBillResultCode.REQUESTER_IS_NOT_OWNER_OF_THE_BILL);
					} else if (resultCode.equals(RESULT_CODE_BAD_REQUEST_INVALID_PARAMETERS)) {
						result.setResultCode(PayBillResultCode.BAD_REQUEST_INVALID_PARAMETERS);
					} else if (resultCode.equals(RESULT_CODE_FAILED_TO_RETRIEVE_INSERT_DATA)) {
						result.setResultCode(PayBillResultCode.FAILED_TO_RETRIEVE_INSERT_DATA);
					} else if (resultCode.equals(RESULT_CODE_UNKNOWN_ERROR_8999)) {
						result.setResultCode(PayBillResultCode.UNKNOWN_ERROR_8999);
					} else {
						Log.e("testing", "result_code unexpected: " + resultCode);

						result.setResultCode(PayBillResultCode.UNEXPECTED_ERROR);
					}
				} else {
					Log.e("testing", "result_code is null");

					result.setResultCode(PayBillResultCode.UNEXPECTED_ERROR);
				}

				// Messages are read for every code that gets past the signature check, including
				// unexpected ones.
				String chiMsg = XmlUtilities.getNodeValueByXPath(xml, "/result/content/chiMsg");
				result.setChiMsg(chiMsg);
				String engMsg = XmlUtilities.getNodeValueByXPath(xml, "/result/content/engMsg");
				result.setEngMsg(engMsg);
				String internalMsg = XmlUtilities.getNodeValueByXPath(xml, "/result/content/internal");
				result.setInternalMsg(internalMsg);
			} catch (Exception e) {
				Log.e("testing", "unexpected exception occurs", e);
				// A SocketTimeoutException can come from reading the entity body here, so it is
				// reported as SOCKET_TIMEOUT rather than a generic error.
				if (e instanceof SocketTimeoutException) {
					result.setResultCode(PayBillResultCode.SOCKET_TIMEOUT);
				} else {
					result.setResultCode(PayBillResultCode.UNEXPECTED_ERROR);
				}
			}
		}
		return result;
	}

	public PayBillResultV2 callAPI(Context context) {
		PayBillResultV2 result;
		// When offline, nothing is signed or sent and closeConnection is not called; the result
		// carries only NO_INTERNET.
		if (isInternetConnected(context)) {
			List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();

			// Parameters are added in the same alphabetical order used in the signed string below.
			parameters.add(new BasicNameValuePair(REQ_PARM_KEY_ACCOUNT_ID, accountId));
			parameters.add(new BasicNameValuePair(REQ_PARM_KEY_AMOUNT, amount));
			parameters.add(new BasicNameValuePair(REQ_PARM_KEY_BILL_ID, billId));
			parameters.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, encryptedCardInfo));
			parameters.add(new BasicNameValuePair(REQ_PARM_KEY_CURRENCY, currency));
			parameters.add(new BasicNameValuePair("os", "A"));
			// getOSVersion is called here and again for the signed string, and both calls must
			// return the same value or the server's signature check fails.
			parameters.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
			parameters.add(new BasicNameValuePair("timestamp", timestamp));

			// The keys must appear in the same order and with the same values as the parameters
			// above, which is alphabetical by key. For example,
			// accountId=A1&amount=10&billId=B2&card=C&currency=X&os=A&osVer=5&timestamp=T is then
			// hashed. Reordering or adding a parameter without changing this string breaks the
			// server's check (0462).
			sign= new StringBuilder()
			.append(REQ_PARM_KEY_ACCOUNT_ID).append("=").append(accountId).append("&")
			.append(REQ_PARM_KEY_AMOUNT).append("=").append(amount).append("&")
			.append(REQ_PARM_KEY_BILL_ID).append("=").append(billId).append("&")
			.append(REQ_PARM_KEY_CARD).append("=").append(encryptedCardInfo).append("&")
			.append(REQ_PARM_KEY_CURRENCY).append("=").append(currency).append("&")
			.append("os").append("=").append("A").append("&")
			.append("osVer").append("=").append(CommonUtilities.getOSVersion()).append("&")
			.append("timestamp").append("=").append(timestamp)
			.toString();

			Log.d("testing", "sign: " + sign);
			// sign first holds the plain string and is then overwritten with its hash; the hash is
			// added as a parameter only afterwards, so it is never part of its own input.
			sign = CryptoServices.generateHmacSha512Signature(sign);
			Log.d("testing", "sign hash: " + sign);
			parameters.add(new BasicNameValuePair("sign", sign));
			String url = "https://api.payservice.example/walletmt/v2/bill/pay";
			Log.d("testing", url);
			try {
				Resources resourcesInstance = context.getResources();
				InputStream inputStream = resourcesInstance.openRawResource(R.raw.server_cert);
				String httpKeystorePassword = CommonUtilities.retrieveHttpKeystorePassword();
				KeyStore keystore = HttpUtilities.getKeyStore(inputStream, httpKeystorePassword);
				// POST with the signed parameters, using the keystore built from the bundled
				// certificate and the password from CommonUtilities.
				HttpResponse httpResponse = HttpUtilities.executeHttpPost(url, parameters, keystore);
				// responseHandler returns null for a null response, so callAPI can return null in
				// that case.
				result = responseHandler(httpResponse);
			} catch (SocketTimeoutException e) {
				result = new PayBillResultV2();
				result.setResultCode(PayBillResultCode.SOCKET_TIMEOUT);
			} catch (ConnectTimeoutException e) {
				result = new PayBillResultV2();
				result.setResultCode(PayBillResultCode.CONNECTION_TIMEOUT);
			} catch (Exception e) {
				e.printStackTrace();
				// The exception message is copied into all three message fields, so the caller
				// gets the same text whichever field it reads.
				String errorMessage = e.getMessage();
				result = new PayBillResultV2();
				result.setResultCode(PayBillResultCode.UNEXPECTED_ERROR);
				result.setEngMsg(errorMessage);
				result.setChiMsg(errorMessage);
				result.setInternalMsg(errorMessage);
			} finally {
				// Runs after success and after every catch, so the connection is closed on each
				// attempted request.
				HttpUtilities.closeConnection();
			}
		} else {
			result = new PayBillResultV2();
			result.setResultCode(PayBillResultCode.NO_INTERNET);
		}
		return result;
	}
}
