/*
 * Asks the wallet server to change the mobile number (msisdn) tied to a card and reports the
 * outcome as a ChangeMsisdnResult. callAPI puts the encrypted card info into the URL path and
 * sends os, osVer and the new number by HTTPS PUT, using the key store from the raw server_cert
 * resource. responseHandler maps the XML result_code to a ChangeMsisdnResultCode and copies the
 * reply's messages. Unlike the balance call, no timestamp or signature is sent. A successful reply
 * carries nothing beyond the code and messages.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.ChangeMsisdnResult;
import com.dortenor.tapandgo.api.model.ChangeMsisdnResult.ChangeMsisdnResultCode;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import java.net.SocketTimeoutException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class ChangeMsisdnAPI extends AbstractAPI {

	/**
	 * Exact-match server codes; any code not handled in responseHandler becomes UNEXPECTED_ERROR.
	 */
	protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";
	protected static final String RESULT_CODE_PROFILE_NOT_FOUND = "1U01";
	protected static final String RESULT_CODE_PROFILE_NOT_MATCH = "1U02";
	protected static final String RESULT_CODE_INPUT_VALUE_NOT_COMPLETED = "1997";

	protected final String REQ_PARM_KEY_MSISDN = "msisdn";

	private String newMsisdn;
	private String encryptCardInfo;

	/**
	 * Both values are kept as given and used only when callAPI builds the request.
	 */
	public ChangeMsisdnAPI(String encryptCardInfo, String newMsisdn) {
		this.encryptCardInfo = encryptCardInfo;
		this.newMsisdn = newMsisdn;
	}

	/**
	 * Returns null if response is null; otherwise it returns a result whose code is set even when
	 * reading or parsing throws.
	 */
	@Override
	protected ChangeMsisdnResult responseHandler(HttpResponse response) {
		ChangeMsisdnResult result = null;

		if (response != null) {
			try {
				result = new ChangeMsisdnResult();
				String xml = EntityUtils.toString(response.getEntity());
				Log.d("testing", "ChangeMsisdnResult, xml: " + xml);

				result.setHttpResultCode(response.getStatusLine()
						.getStatusCode());

				String responseResultCode = XmlUtilities.getNodeValueByXPath(xml,
						"/result/result_code");
				result.setResponseResultCode(responseResultCode);
				// set result code
				if (responseResultCode != null) {
					// Success sets only the code; no payload is parsed, and the messages below are
					// still read.
					if (responseResultCode.equals("0")) {// 0
						Log.d("testing", "request success");
						result.setResultCode(ChangeMsisdnResultCode.SUCCESS);

					} else if (responseResultCode.equals("0400")) {// 0400
						result.setResultCode(ChangeMsisdnResultCode.BAD_REQUEST);
					} else if (responseResultCode.equals("0404")) {// 0404
						result.setResultCode(ChangeMsisdnResultCode.NOT_FOUND);
					} else if (responseResultCode.equals(RESULT_CODE_PSG_NO_RESPONSE)) {// 0444
						result.setResultCode(ChangeMsisdnResultCode.PSG_NO_RESPONSE);
					} else if (responseResultCode.equals(RESULT_CODE_PROFILE_NOT_FOUND)) {// 1U01
						result.setResultCode(ChangeMsisdnResultCode.PROFILE_NOT_FOUND);
					} else if (responseResultCode.equals(RESULT_CODE_PROFILE_NOT_MATCH)) {// 1U02
						result.setResultCode(ChangeMsisdnResultCode.PROFILE_NOT_MATCH);
					} else if (responseResultCode.equals(RESULT_CODE_INPUT_VALUE_NOT_COMPLETED)) {// 1997
						result.setResultCode(ChangeMsisdnResultCode.INPUT_VALUE_NOT_COMPLETED);
					} else {
						// Unknown codes, for example "1U03", are logged and mapped to
						// UNEXPECTED_ERROR.
						Log.e("testing", "result_code unexpected: "
								+ responseResultCode);
						result.setResultCode(ChangeMsisdnResultCode.UNEXPECTED_ERROR);
					}
				} else {
					Log.e("testing", "result_code is null");
					result.setResultCode(ChangeMsisdnResultCode.UNEXPECTED_ERROR);
				}

				// set messages
				result.setChiMsg(XmlUtilities.getNodeValueByXPath(xml,
						"/result/messages/chi_msg"));
				result.setEngMsg(XmlUtilities.getNodeValueByXPath(xml,
						"/result/messages/eng_msg"));
				result.setInternalMsg(XmlUtilities.getNodeValueByXPath(xml,
						"/result/messages/internal"));

			} catch (Exception e) {
				// Reached when the entity cannot be read or an XPath lookup throws; the messages
				// are then left unset.
				Log.e("testing", "unexpected exception occurs", e);
				result.setResultCode(ChangeMsisdnResultCode.UNEXPECTED_ERROR);
			}
		}
		return result;
	}

	/**
	 * Returns NO_INTERNET without a request when offline; timeouts map to their own codes, and any
	 * other exception's message is copied into all three message fields.
	 */
	@Override
	public ChangeMsisdnResult callAPI(Context context) {
		ChangeMsisdnResult result;
		if (isInternetConnected(context)) {
			List<BasicNameValuePair> httpParams = new ArrayList<BasicNameValuePair>();
			httpParams.add(new BasicNameValuePair(
					"os", "A"));
			httpParams.add(new BasicNameValuePair(
					"osVer", CommonUtilities.getOSVersion()));
			httpParams.add(new BasicNameValuePair(this.REQ_PARM_KEY_MSISDN, newMsisdn));
			// The card info is inserted into the path unchanged by String.format; only msisdn, os
			// and osVer go in the PUT parameters.
			String urlString = String.format(
					"https://wallet.example/walletmt/card/%s/msisdn",
					encryptCardInfo);

			try {
				KeyStore keyStore = HttpUtilities
						.getKeyStore(
								context.getResources()
										.openRawResource(R.raw.server_cert),
								CommonUtilities.retrieveHttpKeystorePassword());

				// PUT rather than POST, with the same pinned key store used by the other calls.
				HttpResponse response = HttpUtilities
						.executeHttpPut(urlString, httpParams, keyStore);
				result = responseHandler(response);
			} catch (SocketTimeoutException e) {
				result = new ChangeMsisdnResult();
				result.setResultCode(ChangeMsisdnResultCode.SOCKET_TIMEOUT);
			} catch (ConnectTimeoutException e) {
				result = new ChangeMsisdnResult();
				result.setResultCode(ChangeMsisdnResultCode.CONNECTION_TIMEOUT);
			} catch (Exception e) {
				e.printStackTrace();

				String exMsg = e.getMessage();
				result = new ChangeMsisdnResult();
				result.setResultCode(ChangeMsisdnResultCode.UNEXPECTED_ERROR);
				result.setEngMsg(exMsg);
				result.setChiMsg(exMsg);
				result.setInternalMsg(exMsg);
			} finally {
				// The connection is closed on success and on every caught failure after the
				// handler has consumed the entity.
				HttpUtilities.closeConnection();
			}
		} else {
			result = new ChangeMsisdnResult();
			result.setResultCode(ChangeMsisdnResultCode.NO_INTERNET);
		}

		return result;
	}
}
