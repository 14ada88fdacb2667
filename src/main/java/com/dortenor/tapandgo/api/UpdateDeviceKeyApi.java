/*
 * Asks the server to replace a card's old device key with a new one through a signed HTTPS form
 * POST, and maps the XML reply to a NormalResult. The timestamp is set to the current time in
 * milliseconds when the object is built. callAPI collects the form pairs, signs them with the
 * inherited buildSign, posts them with a key store from a raw certificate resource, and passes the
 * response to responseHandler. Offline, timeout and exception cases become NormalResult objects
 * with their own codes.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.NormalResult;
import com.dortenor.tapandgo.api.model.NormalResult.ResultCode;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import java.net.SocketTimeoutException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class UpdateDeviceKeyApi extends AbstractApiV2 {

	/**
	 * These public keys name the posted form fields and are also the names buildSign receives.
	 */
	public static final String REQ_PARM_KEY_CARD = "card";
	public static final String REQ_PARM_KEY_DEVICE_KEY_OLD = "deviceKeyOld";
	public static final String REQ_PARM_KEY_DEVICE_KEY_NEW = "deviceKeyNew";
	public static final String REQ_PARM_KEY_APP_VER = "appVer";

	protected static final String RESULT_CODE_SERVER_ENCOUNTERED_ERROR = "4998";
	protected static final String RESULT_CODE_PAS_NO_RESPONSE = "0447";
	protected static final String RESULT_CODE_INVALID_CARD_INFO_FORMAT = "4995";
	protected static final String RESULT_CODE_INCORRECT_MSISDN_FORMAT = "4996";
	protected static final String RESULT_CODE_MISSING_REQUIRED_PARAMS = "4997";
	protected static final String RESULT_CODE_NO_OFFER_LIST_AVAILABLE_FOR_THIS_OS = "4A01";
	protected static final String RESULT_CODE_SIGNATURE_DOES_NOT_MATCH = "4999";
	/**
	 * These are set only by the three-argument constructor, so the no-argument one leaves them
	 * null.
	 */
	private String card;
	private String oldDeviceKey;
	private String newDeviceKey;

	private static final String ACCOUNT_BASED_YES = "Y";
	private static final String ACCOUNT_BASED_NO = "N";

	private static final String RESULT_XPATH_RESULT_BANK_LIST = "/result/content/payload/bankListDTO";
	private static final String RESULT_XPATH_RESULT_BANK_LIST_ITEM = "/result/content/payload/bankListDTO/getBankListResultDTO";
	private static final String RESULT_KEY_MERCHANT_ID = "merchantId";
	private static final String RESULT_KEY_BANK_NAME_CH = "bankNameCh";
	private static final String RESULT_KEY_BANK_NAME_EN = "bankNameEn";
	private static final String RESULT_KEY_BIC = "bic";

	/**
	 * The timestamp is the decimal string of milliseconds since the epoch and is fixed here.
	 * Calling callAPI twice on one instance sends the same timestamp.
	 */
	public UpdateDeviceKeyApi() {
		timestamp = "" + new Date().getTime();
	}

	public UpdateDeviceKeyApi(String card,
			String oldDeviceKey, String newDeviceKey) {
		timestamp = "" + new Date().getTime();
		this.card = card;
		this.oldDeviceKey = oldDeviceKey;
		this.newDeviceKey = newDeviceKey;
	}

	@Override
	protected NormalResult responseHandler(HttpResponse httpResponse) {
		// Stays null when httpResponse is null. An exception during parsing returns the partly
		// filled object with SOCKET_TIMEOUT or UNEXPECTED_ERROR as its result code.
		NormalResult result = null;

		if (httpResponse != null) {
			try {
				result = new NormalResult();
				
				String xml = EntityUtils.toString(httpResponse.getEntity());
				Log.d("testing", "NormalResult, xml: " + xml);

				// The HTTP status is stored but does not affect the result code chosen below.
				result.setHttpResultCode(httpResponse.getStatusLine()
						.getStatusCode());
				String resultCode = XmlUtilities.getNodeValueByXPath(xml,
						"/result/content/resultCode");
				Log.d("testing", "NormalResult, resultcode " + resultCode);
				result.setResponseResultCode(resultCode);
				// Only "0", "0404" and "0400" have their own codes. Any other value, such as
				// "4999", becomes UNEXPECTED_ERROR, while the raw string stays in
				// responseResultCode.
				if (resultCode != null) {
					if (resultCode.equals("0")) {
						Log.d("testing", "NormalResult, request success");
						result.setResultCode(ResultCode.SUCCESS);
					} else if (resultCode.equals("0404")) {
						result.setResultCode(ResultCode.NOT_FOUND);
					} else if (resultCode.equals("0400")) {
						result.setResultCode(ResultCode.BAD_REQUEST);
					} else {
						Log.e("testing", "NormalResult, result_code unexpected: "
								+ resultCode);
						result.setResultCode(ResultCode.UNEXPECTED_ERROR);
					}

				} else {
					Log.e("testing", "NormalResult, result_code is null");
					result.setResultCode(ResultCode.UNEXPECTED_ERROR);
				}

				// The messages are read for every result code, not only on success.
				result.setChiMsg(XmlUtilities.getNodeValueByXPath(xml,
						"/result/content/chiMsg"));
				result.setEngMsg(XmlUtilities.getNodeValueByXPath(xml,
						"/result/content/engMsg"));
				result.setInternalMsg(XmlUtilities.getNodeValueByXPath(xml,
						"/result/content/internal"));

			} catch (Exception ex) {
				Log.e("testing", "NormalResult, unexpected exception occurs", ex);
				// A timeout while reading the body gives SOCKET_TIMEOUT on the partly filled
				// result.
				if (ex instanceof SocketTimeoutException) {
					result.setResultCode(ResultCode.SOCKET_TIMEOUT);
				} else {
					result.setResultCode(ResultCode.UNEXPECTED_ERROR);
				}
			}
		}

		return result;
	}

	@Override
	public NormalResult callAPI(Context context) {

		NormalResult result;

		if (isInternetConnected(context)) {
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();

			// The pairs go in the order os, osVer, card, deviceKeyOld, deviceKeyNew, timestamp.
			// buildSign receives this list before the sign pair is added, so the sign does not
			// cover itself.
			nameValuePairs.add(new BasicNameValuePair(
					"os", "A"));
			nameValuePairs.add(new BasicNameValuePair(
					"osVer", CommonUtilities.getOSVersion()));
			nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, card));
			nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_DEVICE_KEY_OLD, oldDeviceKey));
			nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_DEVICE_KEY_NEW, newDeviceKey));
			nameValuePairs.add(new BasicNameValuePair(
					"timestamp", timestamp));
			String signature = buildSign(nameValuePairs);

			nameValuePairs.add(new BasicNameValuePair(
					"sign", signature));

			String apiEndpoint = "https://api.example/walletmt/cashin/updateDeviceKey";
			Log.d("testing", apiEndpoint);

			KeyStore keyStore;
			try {
				// The key store comes from the server_cert resource, not the gateway certificate
				// used by the nationality request.
				keyStore = HttpUtilities.getKeyStore(context.getResources()
						.openRawResource(R.raw.server_cert),
						CommonUtilities.retrieveHttpKeystorePassword());

				HttpResponse httpResponse = HttpUtilities.executeHttpPost(
						apiEndpoint, nameValuePairs, keyStore);

				result = responseHandler(httpResponse);
			} catch (SocketTimeoutException ex) {
				result = new NormalResult();
				result.setResultCode(ResultCode.SOCKET_TIMEOUT);
			} catch (ConnectTimeoutException ex) {
				result = new NormalResult();
				result.setResultCode(ResultCode.CONNECTION_TIMEOUT);
			} catch (Exception ex) {
				ex.printStackTrace();
				String msg = ex.getMessage();
				result = new NormalResult();
				result.setResultCode(ResultCode.UNEXPECTED_ERROR);
				result.setEngMsg(msg);
				result.setChiMsg(msg);
				result.setInternalMsg(msg);
			} finally {
				// This runs after responseHandler has consumed the entity, so the body is fully
				// read before the connection closes.
				HttpUtilities.closeConnection();
			}
		} else {
			// Without connectivity no request is built, and only NO_INTERNET is set.
			result = new NormalResult();
			result.setResultCode(ResultCode.NO_INTERNET);
		}

		return result;
	}

}
