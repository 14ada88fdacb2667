/*
 * Checks a device's registration key against the gateway and reports the outcome as a
 * VerifyRegKeyResult. The constructor stores the encrypted serial number, the key and the device
 * id. callAPI sends the key, device id, platform marker and OS version as form parameters in an
 * HTTP PUT, to a path built from the serial number, using a key store loaded from the bundled
 * server certificate. responseHandler maps the XML result_code to an enum value and copies the
 * three message nodes. Missing connectivity, timeouts and other failures come back as result codes
 * rather than exceptions, and the connection is closed after each attempt.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.VerifyRegKeyResult;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class VerifyRegKeyAPI extends AbstractAPI {

    /**
     * Encrypted serial number; it goes into the request path, not the form body.
     */
    private String encryptedSn;
	private String regKey;
	private String deviceId;

	private static final String REQ_PARM_REG_KEY = "regKey";
    private static final String REQ_PARM_DEVICE_ID = "deviceId";

    /**
     * Server codes matched in responseHandler besides "0", "0400" and "0404", with any other value
     * becoming UNEXPECTED_ERROR. "3444" maps to UNKNOWN_ERROR, which is a separate enum value from
     * UNEXPECTED_ERROR.
     */
    protected static final String RESULT_CODE_UNKNOWN_ERROR = "3444";
    protected static final String RESULT_CODE_UMAP_SERVER_NO_RESPONSE = "0446";
    protected static final String RESULT_CODE_PASSWORD_INCORRECT = "3420";
    protected static final String RESULT_CODE_CANNOT_GET_REGKEY_RECORD = "3421";

    public VerifyRegKeyAPI(String encryptedSn, String regKey, String deviceId) {
        super();
        this.encryptedSn = encryptedSn;
        this.regKey = regKey;
        this.deviceId = deviceId;
    }

    /**
     * Returns null only when httpResponse is null. The result exists before parsing begins, so a
     * parsing exception is logged and leaves a partly filled result marked SOCKET_TIMEOUT or
     * UNEXPECTED_ERROR.
     */
    @Override
    protected VerifyRegKeyResult responseHandler(HttpResponse httpResponse) {
        String xmlStr = null;
        VerifyRegKeyResult result = null;
        
        if (httpResponse != null) {
            try {
                result = new VerifyRegKeyResult();

                HttpEntity httpEntity = httpResponse.getEntity();
                // The body is read once into a string, and every XPath lookup below runs over it.
                xmlStr = EntityUtils.toString(httpEntity);
                Log.d("testing", "VerifyRegKeyAPI, xml: " + xmlStr);

                //set httpResultCode
                int httpResultCode = httpResponse.getStatusLine()
                        .getStatusCode();
                // The status is only stored; resultCode comes from result_code in the XML, so an
                // error status paired with a "0" code still yields SUCCESS.
                result.setHttpResultCode(httpResultCode);

                // set responseResultCode
                String responseResultCode = XmlUtilities
                        .getNodeValueByXPath(xmlStr, "/result/result_code");
                result.setResponseResultCode(responseResultCode);

                // set resultCode
                if (responseResultCode != null) {
                    // Matches are exact: "3420" gives PASSWORD_INCORRECT and "3421" gives
                    // CANNOT_GET_REGKEY_RECORD, while unlisted codes are logged and set to
                    // UNEXPECTED_ERROR; no counter is read for this call.
                    if (responseResultCode.equals("0")) {
                        Log.d("testing", "request success");
                        result.setResultCode(VerifyRegKeyResult.VerifyRegKeyResultCode.SUCCESS);
                    } else if (responseResultCode
                            .equals("0400")) {
                        result.setResultCode(VerifyRegKeyResult.VerifyRegKeyResultCode.BAD_REQUEST);
                    } else if (responseResultCode
                            .equals("0404")) {
                        result.setResultCode(VerifyRegKeyResult.VerifyRegKeyResultCode.NOT_FOUND);
                    } else if (responseResultCode
                            .equals(RESULT_CODE_UMAP_SERVER_NO_RESPONSE)) {
                        result.setResultCode(VerifyRegKeyResult.VerifyRegKeyResultCode.UMAP_SERVER_NO_RESPONSE);
                    } else if (responseResultCode
                            .equals(RESULT_CODE_PASSWORD_INCORRECT)) {
                        result.setResultCode(VerifyRegKeyResult.VerifyRegKeyResultCode.PASSWORD_INCORRECT);
                    } else if (responseResultCode
                            .equals(RESULT_CODE_CANNOT_GET_REGKEY_RECORD)) {
                        result.setResultCode(VerifyRegKeyResult.VerifyRegKeyResultCode.CANNOT_GET_REGKEY_RECORD);
                    } else if (responseResultCode
                            .equals(RESULT_CODE_UNKNOWN_ERROR)) {
                        result.setResultCode(VerifyRegKeyResult.VerifyRegKeyResultCode.UNKNOWN_ERROR);
                    } else {
                        Log.e("testing",
                                "result_code unexpected: "
                                        + responseResultCode);
                        result.setResultCode(VerifyRegKeyResult.VerifyRegKeyResultCode.UNEXPECTED_ERROR);
                    }

                } else {
                    Log.e("testing", "result_code is null");
                    // A reply with no result_code node still has its messages read below.
                    result.setResultCode(VerifyRegKeyResult.VerifyRegKeyResultCode.UNEXPECTED_ERROR);
                }
 
                // set message
                String chiMsg = XmlUtilities.getNodeValueByXPath(xmlStr,
                        "/result/messages/chi_msg");
                String engMsg = XmlUtilities.getNodeValueByXPath(xmlStr,
                        "/result/messages/eng_msg");
                String internal = XmlUtilities.getNodeValueByXPath(xmlStr,
                        "/result/messages/internal");
                // Messages are stored whatever the result code, success included.
                result.setChiMsg(chiMsg);
                result.setEngMsg(engMsg);
                result.setInternalMsg(internal);
            } catch (Exception e) {
                Log.e("testing", "unexpected exception occurs", e);
                // Reading the body can throw SocketTimeoutException; every other exception becomes
                // UNEXPECTED_ERROR.
                if (e instanceof SocketTimeoutException) {
                    result.setResultCode(VerifyRegKeyResult.VerifyRegKeyResultCode.SOCKET_TIMEOUT);
                } else {
                    result.setResultCode(VerifyRegKeyResult.VerifyRegKeyResultCode.UNEXPECTED_ERROR);
                }
            }
        }

        // This is null only when httpResponse was null, and callAPI passes that null on.
        return result;
    }

    @Override
    public VerifyRegKeyResult callAPI(Context context) {
        VerifyRegKeyResult result = null;

        // Without a connection nothing is sent and only NO_INTERNET is set.
        if (isInternetConnected(context)) {
            List<BasicNameValuePair> requestParams = new ArrayList<BasicNameValuePair>();
            // The form parameters are regKey and deviceId, followed by the platform marker "A" and
            // the OS version.
            requestParams.add(new BasicNameValuePair(REQ_PARM_REG_KEY, regKey));
            requestParams.add(new BasicNameValuePair(REQ_PARM_DEVICE_ID, deviceId));
            requestParams.add(new BasicNameValuePair("os", "A"));
            requestParams.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));

            // String.format inserts encryptedSn, exactly as stored, as the path segment before
            // verifyRegKey.
            String verifyRegKeyAPIURL = String.format("https://wallet-gateway.example/walletmt/serialNum/%s/verifyRegKey", encryptedSn);

            // The key store is built from the raw server_cert resource inside this try, so a
            // failure there is caught just like a request failure.
            try {

                // executeHttpPut to verify the registration key
                HttpResponse httpResponse = HttpUtilities.executeHttpPut(
                        verifyRegKeyAPIURL,
                        requestParams,
                        HttpUtilities.getKeyStore(context.getResources()
                                .openRawResource(R.raw.server_cert),
                                CommonUtilities.retrieveHttpKeystorePassword()));
                result = responseHandler(httpResponse);
            } catch (SocketTimeoutException e) {
                // Timeouts set only the code, leaving the messages unset.
                result = new VerifyRegKeyResult();
                result.setResultCode(VerifyRegKeyResult.VerifyRegKeyResultCode.SOCKET_TIMEOUT);
            } catch (ConnectTimeoutException e) {
                result = new VerifyRegKeyResult();
                result.setResultCode(VerifyRegKeyResult.VerifyRegKeyResultCode.CONNECTION_TIMEOUT);
            } catch (Exception e) {
                e.printStackTrace();
                // Other failures copy the exception message, which may be null, into all three
                // message fields.
                String message = e.getMessage();
                result = new VerifyRegKeyResult();
                result.setResultCode(VerifyRegKeyResult.VerifyRegKeyResultCode.UNEXPECTED_ERROR);
                result.setEngMsg(message);
                result.setChiMsg(message);
                result.setInternalMsg(message);
            } finally {
                // Runs on every path through the try, so the connection is closed even after a
                // caught exception.
                HttpUtilities.closeConnection();
            }
        } else {
            result = new VerifyRegKeyResult();
            result.setResultCode(VerifyRegKeyResult.VerifyRegKeyResultCode.NO_INTERNET);
        }

        return result;
    }

};
