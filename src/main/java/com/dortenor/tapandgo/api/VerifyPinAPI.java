/*
 * Sends a PIN check for one card to the wallet gateway and turns the XML reply into a
 * VerifyPinResult. The constructor stores the identity type, the encrypted card string and the
 * PIN. callAPI checks connectivity, builds the form parameters and a card-specific path, and sends
 * an HTTP PUT using a key store loaded from the bundled server certificate. It then hands the
 * response to responseHandler, which reads the status, the result_code node, an optional counter
 * and three message nodes. Network failures and missing connectivity come back as result codes
 * rather than exceptions, and the connection is closed after each attempt.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.VerifyPinResult;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class VerifyPinAPI extends AbstractAPI {

    /**
     * XPath of the counter node; responseHandler reads it only when result_code is not "0".
     */
    public static final String RESULT_XPATH_COUNTER = "/result/counter";
    /**
     * Encrypted card string that goes into the request path, not the form body.
     */
    String encryptCardInfo;
    
    private static final String REQ_PARM_KEY_USER_IDENTITY_TYPE = "userIdentityType";
    private static final String REQ_PARM_KEY_PIN = "pin";
    
    private String pin;

    /**
     * Server codes matched in responseHandler besides "0" and "0400"; each sets the
     * VerifyPinResultCode of the same name, and any other non-null code is logged and becomes
     * UNEXPECTED_ERROR.
     */
    protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";
    protected static final String RESULT_CODE_PSG_PROFILE_NOT_FOUND = "1R01";
    protected static final String RESULT_CODE_PIN_NOT_CORRECT = "1R40";
    protected static final String RESULT_CODE_EXCESS_PIN_FAILURE_LIMIT = "1R41";
    protected static final String RESULT_CODE_INPUT_VALUE_NOT_COMPLETED = "1997";

    /**
     * userIdentityType is not declared in this class, so this assignment fills the field inherited
     * from AbstractAPI; none of the arguments is checked here.
     */
    public VerifyPinAPI(String userIdentityType, String encryptCardInfo, String pin) {
        super();
        this.userIdentityType = userIdentityType;
        this.encryptCardInfo = encryptCardInfo;
        this.pin = pin;
    }

    /**
     * Returns null only when httpResponse is null. The result is created before parsing starts, so
     * an exception partway through is logged, and the caller gets a partly filled result with
     * SOCKET_TIMEOUT or UNEXPECTED_ERROR as its result code rather than null.
     */
    @Override
    protected VerifyPinResult responseHandler(HttpResponse httpResponse) {
        String xmlStr = null;
        VerifyPinResult result = null;
        
        if (httpResponse != null) {
            try {
                result = new VerifyPinResult();

                HttpEntity httpEntity = httpResponse.getEntity();
                // The body is read once into a string, and every XPath lookup below runs over this
                // same string.
                xmlStr = EntityUtils.toString(httpEntity);
                Log.d("testing", "VerifyPinAPI, xml: " + xmlStr);

                //set httpResultCode
                int httpResultCode = httpResponse.getStatusLine()
                        .getStatusCode();
                // The HTTP status is stored as it is and plays no part in resultCode, which comes
                // only from the XML; a reply with an error status but a "0" code still yields
                // SUCCESS.
                result.setHttpResultCode(httpResultCode);

                // set responseResultCode
                String responseResultCode = XmlUtilities
                        .getNodeValueByXPath(xmlStr, "/result/result_code");
                result.setResponseResultCode(responseResultCode);

                // set resultCode
                if (responseResultCode != null) {
                    // Matches are exact and case-sensitive: "1R40" sets PIN_NOT_CORRECT, while
                    // "1r40" or any unlisted code is logged and set to UNEXPECTED_ERROR.
                    if (responseResultCode.equals("0")) {
                        Log.d("testing", "request success");
                        result.setResultCode(VerifyPinResult.VerifyPinResultCode.SUCCESS);
                    } else if (responseResultCode
                            .equals("0400")) {
                        result.setResultCode(VerifyPinResult.VerifyPinResultCode.BAD_REQUEST);
                    } else if (responseResultCode
                            .equals(RESULT_CODE_PSG_NO_RESPONSE)) {
                        result.setResultCode(VerifyPinResult.VerifyPinResultCode.PSG_NO_RESPONSE);
                    } else if (responseResultCode
                            .equals(RESULT_CODE_PSG_PROFILE_NOT_FOUND)) {
                        result.setResultCode(VerifyPinResult.VerifyPinResultCode.PSG_PROFILE_NOT_FOUND);
                    } else if (responseResultCode
                            .equals(RESULT_CODE_PIN_NOT_CORRECT)) {
                        result.setResultCode(VerifyPinResult.VerifyPinResultCode.PIN_NOT_CORRECT);
                    } else if (responseResultCode
                            .equals(RESULT_CODE_EXCESS_PIN_FAILURE_LIMIT)) {
                        result.setResultCode(VerifyPinResult.VerifyPinResultCode.EXCESS_PIN_FAILURE_LIMIT);
                    } else if (responseResultCode
                            .equals(RESULT_CODE_INPUT_VALUE_NOT_COMPLETED)) {
                        result.setResultCode(VerifyPinResult.VerifyPinResultCode.INPUT_VALUE_NOT_COMPLETED);
                    } else {
                        Log.e("testing",
                                "result_code unexpected: "
                                        + responseResultCode);
                        result.setResultCode(VerifyPinResult.VerifyPinResultCode.UNEXPECTED_ERROR);
                    }

                    // set counter
                    if (!responseResultCode.equals("0")) {
                        // The same XPath lookup runs twice, once for the isParsable check and once
                        // for the value. If the node is missing or isParsable rejects it,
                        // counterStr is null and the counter stays unset; a counter of "2" ends up
                        // as setCounter(2).
                        String counterStr = CommonUtilities.isParsable(XmlUtilities
                                .getNodeValueByXPath(xmlStr, RESULT_XPATH_COUNTER)) ? XmlUtilities
                                .getNodeValueByXPath(xmlStr, RESULT_XPATH_COUNTER)
                                : null;
                        if (counterStr != null) {
                            int counter = Integer.parseInt(counterStr);
                            result.setCounter(counter);
                        }
                    }

                } else {
                    Log.e("testing", "result_code is null");
                    // A reply without a result_code node is marked as an unexpected error, but its
                    // message nodes are still read below.
                    result.setResultCode(VerifyPinResult.VerifyPinResultCode.UNEXPECTED_ERROR);
                }
 
                // set message
                String chiMsg = XmlUtilities.getNodeValueByXPath(xmlStr,
                        "/result/messages/chi_msg");
                String engMsg = XmlUtilities.getNodeValueByXPath(xmlStr,
                        "/result/messages/eng_msg");
                String internal = XmlUtilities.getNodeValueByXPath(xmlStr,
                        "/result/messages/internal");
                // Messages are stored for every reply that parses this far, whatever the result
                // code, success included.
                result.setChiMsg(chiMsg);
                result.setEngMsg(engMsg);
                result.setInternalMsg(internal);
            } catch (Exception e) {
                Log.e("testing", "unexpected exception occurs", e);
                // Reading the body with EntityUtils.toString can throw SocketTimeoutException;
                // every other exception raised during parsing becomes UNEXPECTED_ERROR.
                if (e instanceof SocketTimeoutException) {
                    result.setResultCode(VerifyPinResult.VerifyPinResultCode.SOCKET_TIMEOUT);
                } else {
                    result.setResultCode(VerifyPinResult.VerifyPinResultCode.UNEXPECTED_ERROR);
                }
            }
        }

        // This is null only when httpResponse was null, and callAPI passes that null on to its own
        // caller.
        return result;
    }

    @Override
    public VerifyPinResult callAPI(Context context) {
        VerifyPinResult result = null;

        // Without a connection no request is built and the result carries only NO_INTERNET.
        if (isInternetConnected(context)) {
            List<BasicNameValuePair> requestParams = new ArrayList<BasicNameValuePair>();
            // The form parameters are the platform marker "A", the OS version, the PIN and the
            // identity type, in that order; the card goes in the path instead.
            requestParams.add(new BasicNameValuePair("os",
                    "A"));
            requestParams.add(new BasicNameValuePair("osVer",
                    CommonUtilities.getOSVersion()));
            requestParams.add(new BasicNameValuePair(REQ_PARM_KEY_PIN, pin));
            requestParams.add(new BasicNameValuePair(REQ_PARM_KEY_USER_IDENTITY_TYPE, userIdentityType));

            // String.format inserts encryptCardInfo, exactly as stored, as the path segment before
            // verifyPin.
            String verifyPinApiURL = String.format("https://wallet-gateway.example/walletmt/card/%s/verifyPin", encryptCardInfo);
            Log.d("testing", verifyPinApiURL);

            // The key store is built from the raw server_cert resource inside this try, so an
            // exception while opening or loading it is caught below just like a request failure.
            try {

                // executeHttpPut to verify pin
                HttpResponse httpResponse = HttpUtilities.executeHttpPut(
                        verifyPinApiURL,
                        requestParams,
                        HttpUtilities.getKeyStore(context.getResources()
                                .openRawResource(R.raw.server_cert),
                                CommonUtilities.retrieveHttpKeystorePassword()));
                result = responseHandler(httpResponse);
            } catch (SocketTimeoutException e) {
                // Timeout results carry only a code, so their message fields stay unset.
                result = new VerifyPinResult();
                result.setResultCode(VerifyPinResult.VerifyPinResultCode.SOCKET_TIMEOUT);
            } catch (ConnectTimeoutException e) {
                result = new VerifyPinResult();
                result.setResultCode(VerifyPinResult.VerifyPinResultCode.CONNECTION_TIMEOUT);
            } catch (Exception e) {
                e.printStackTrace();
                String message = e.getMessage();
                // For any other failure, the exception message, which may be null, is copied into
                // all three message fields.
                result = new VerifyPinResult();
                result.setResultCode(VerifyPinResult.VerifyPinResultCode.UNEXPECTED_ERROR);
                result.setEngMsg(message);
                result.setChiMsg(message);
                result.setInternalMsg(message);
            } finally {
                // Runs after success and after every caught failure, so the static HttpUtilities
                // connection is closed before the method returns.
                HttpUtilities.closeConnection();
            }
        } else {
            result = new VerifyPinResult();
            result.setResultCode(VerifyPinResult.VerifyPinResultCode.NO_INTERNET);
        }

        return result;
    }
}
