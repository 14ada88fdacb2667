/*
 * Changes a card's PIN on the payment gateway with an HTTP PUT and maps the XML reply to an
 * UpdatePinResult. callAPI sends the old and new PIN, OS details and the inherited
 * userIdentityType as form fields, placing the encrypted card info in the URL path instead of the
 * body. responseHandler reads the result code and messages from snake_case nodes directly under
 * /result, without checking any signature. Network absence, timeouts and other exceptions are all
 * turned into a result with a matching code.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.UpdatePinResult;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class UpdatePinAPI extends AbstractAPI {

    private static final String REQ_PARM_KEY_OLD_PIN = "oldPin";
    private static final String REQ_PARM_KEY_NEW_PIN = "newPin";

    // Error results
    protected static final String RESULT_CODE_INPUT_VALUE_NOT_COMPLETED = "1997";
    protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";
    /**
     * Profile and PIN errors use alphanumeric codes, compared as exact strings like the numeric
     * ones.
     */
    protected static final String RESULT_CODE_PSG_PROFILE_NOT_FOUND = "1S01";
    protected static final String RESULT_CODE_PIN_NOT_CORRECT = "1S40";

    private String encryptCardInfo;
    private String oldPin;
    private String newPin;

    /**
     * userIdentityType is not declared here; it is a field inherited from AbstractAPI and sent
     * with the request.
     */
    public UpdatePinAPI(String userIdentityType, String encryptCardInfo, String oldPin, String newPin) {
        this.encryptCardInfo = encryptCardInfo;
        this.oldPin = oldPin;
        this.newPin = newPin;
        this.userIdentityType = userIdentityType;
    }

    /**
     * Returns null only for a null httpResponse; any exception after the result object exists
     * still yields a result with a code.
     */
    @Override
    protected UpdatePinResult responseHandler(HttpResponse httpResponse) {
        UpdatePinResult result = null;

        if (httpResponse != null) {
            try {
                // Created first so the catch block can always set a code on it.
                result = new UpdatePinResult();

                // Get Response XML
                String responseXml = EntityUtils.toString(httpResponse.getEntity());
                Log.d("testing", "UpdatePinAPI, xml: " + responseXml);

                // The status is recorded before the body is inspected; no signature verification
                // is done for this endpoint.
                result.setHttpResultCode(httpResponse.getStatusLine().getStatusCode());

                // This reply format uses /result/result_code rather than a content block with
                // resultCode.
                String resultCode = XmlUtilities.getNodeValueByXPath(responseXml, "/result/result_code");
                result.setResponseResultCode(resultCode);

                if (resultCode != null) {
                    // Exact string match: "0" means success, and "1S40", for example, maps to
                    // PIN_NOT_CORRECT.
                    if (resultCode.equals("0")) {
                        Log.d("testing", "request success");
                        result.setResultCode(UpdatePinResult.UpdatePinResultCode.SUCCESS);
                    } else if (resultCode.equals("0400")) {
                        result.setResultCode(UpdatePinResult.UpdatePinResultCode.BAD_REQUEST);
                    } else if (resultCode.equals("0404")) {
                        result.setResultCode(UpdatePinResult.UpdatePinResultCode.NOT_FOUND);
                    } else if (resultCode.equals(RESULT_CODE_PSG_NO_RESPONSE)) {
                        result.setResultCode(UpdatePinResult.UpdatePinResultCode.PSG_NO_RESPONSE);
                    } else if (resultCode.equals(RESULT_CODE_PSG_PROFILE_NOT_FOUND)) {
                        result.setResultCode(UpdatePinResult.UpdatePinResultCode.PSG_PROFILE_NOT_FOUND);
                    } else if (resultCode.equals(RESULT_CODE_PIN_NOT_CORRECT)) {
                        result.setResultCode(UpdatePinResult.UpdatePinResultCode.PIN_NOT_CORRECT);
                    } else if (resultCode.equals(RESULT_CODE_INPUT_VALUE_NOT_COMPLETED)) {
                        result.setResultCode(UpdatePinResult.UpdatePinResultCode.INPUT_VALUE_NOT_COMPLETED);
                    } else {
                        Log.e("testing", "result_code unexpected: " + resultCode);
                        result.setResultCode(UpdatePinResult.UpdatePinResultCode.UNEXPECTED_ERROR);
                    }
                } else {
                    Log.e("testing", "result_code is null");
                    result.setResultCode(UpdatePinResult.UpdatePinResultCode.UNEXPECTED_ERROR);
                }

                // Messages sit under /result/messages with snake_case names and are read for every
                // result code.
                result.setChiMsg(XmlUtilities.getNodeValueByXPath(responseXml, "/result/messages/chi_msg"));
                result.setEngMsg(XmlUtilities.getNodeValueByXPath(responseXml, "/result/messages/eng_msg"));
                result.setInternalMsg(XmlUtilities.getNodeValueByXPath(responseXml, "/result/messages/internal"));
            } catch (Exception e) {
                Log.e("testing", "unexpected exception occurs", e);
                // A timeout while reading the response body is reported as SOCKET_TIMEOUT rather
                // than as an unexpected error.
                if (e instanceof SocketTimeoutException) {
                    result.setResultCode(UpdatePinResult.UpdatePinResultCode.SOCKET_TIMEOUT);
                } else {
                    result.setResultCode(UpdatePinResult.UpdatePinResultCode.UNEXPECTED_ERROR);
                }
            }
        }

        return result;
    }

    @Override
    public UpdatePinResult callAPI(Context context) {
        UpdatePinResult result = null;
        // Check Internet Connection
        if (isInternetConnected(context)) {
            // Set request params array list
            List<BasicNameValuePair> requestParams = new ArrayList<BasicNameValuePair>();
            requestParams.add(new BasicNameValuePair(REQ_PARM_KEY_OLD_PIN, oldPin));
            requestParams.add(new BasicNameValuePair(REQ_PARM_KEY_NEW_PIN, newPin));
            requestParams.add(new BasicNameValuePair("os", "A"));
            requestParams.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
            requestParams.add(new BasicNameValuePair("userIdentityType", userIdentityType));

            // The encrypted card info is substituted into the path with %s, unencoded, so it must
            // already be valid in a URL path.
            String url = String.format("https://api.payments.example/gateway/card/%s/updatePin", encryptCardInfo);

            try {
                // PUT rather than POST; the keystore comes from the server_cert raw resource and
                // the password from CommonUtilities.
                HttpResponse httpResponse = HttpUtilities.executeHttpPut(url, requestParams, HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.server_cert),
                        CommonUtilities.retrieveHttpKeystorePassword()));
                result = responseHandler(httpResponse);
            } catch (SocketTimeoutException e) {
                // Timeouts raised while connecting or sending are reported separately before the
                // generic catch.
                result = new UpdatePinResult();
                result.setResultCode(UpdatePinResult.UpdatePinResultCode.SOCKET_TIMEOUT);
            } catch (ConnectTimeoutException e) {
                result = new UpdatePinResult();
                result.setResultCode(UpdatePinResult.UpdatePinResultCode.CONNECTION_TIMEOUT);
            } catch (Exception e) {
                e.printStackTrace();
                String message = e.getMessage();

                // Other failures become UNEXPECTED_ERROR, with the exception message placed in all
                // three message fields.
                result = new UpdatePinResult();
                result.setResultCode(UpdatePinResult.UpdatePinResultCode.UNEXPECTED_ERROR);
                result.setEngMsg(message);
                result.setChiMsg(message);
                result.setInternalMsg(message);
            } finally {
                // Runs after success and after every caught exception alike.
                HttpUtilities.closeConnection();
            }
        } else {
            result = new UpdatePinResult();
            result.setResultCode(UpdatePinResult.UpdatePinResultCode.NO_INTERNET);
        }

        return result;
    }

}
