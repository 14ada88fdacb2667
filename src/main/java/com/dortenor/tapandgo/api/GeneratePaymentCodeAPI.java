/*
 * Asks a wallet server for a payment code for an encrypted card and maps the XML reply into a
 * GeneratePaymentCodeResult. callAPI checks connectivity, posts the card, OS fields and user
 * identity type over HTTPS with a keystore from a bundled certificate, and passes the response to
 * responseHandler. responseHandler records the HTTP status and result_code, maps known codes to
 * enum values, reads the code element only on success, then reads the three messages. Unlike the
 * OTP request, nothing is signed or verified. Errors become result codes on a result object,
 * except that a null response gives a null result.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.GeneratePaymentCodeResult;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class GeneratePaymentCodeAPI extends AbstractAPI {

    // http parameters
    private static final String REQ_PARM_KEY_CARD = "card";

    // xpath for xml
    private static final String RESULT_XPATH_CODE = "/result/code";

    // result code error string
    // please note that result code is a string
    protected static final String RESULT_CODE_GENERATION_ERROR = "1AB101";
    /**
     * Codes are compared as exact strings, and values such as 1AB101 are not numeric, so they
     * cannot be parsed as integers.
     */
    protected static final String RESULT_CODE_GET_EXCEPTION_FROM_FD = "1999";
    protected static final String RESULT_CODE_INPUT_VALUE_NOT_COMPLETED = "1997";
    protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";

    /**
     * Sent unchanged as the card parameter; no separate timestamp parameter is sent, so any
     * timestamp must already be inside this value.
     */
    private String encryptedCardInfoWithTimestamp;

    public GeneratePaymentCodeAPI(String userIdentityType,
                                  String encryptedCardInfoWithTimestamp) {
        super();

        // userIdentityType is not declared in this class, so this sets an inherited field; it is
        // sent without checks.
        this.userIdentityType = userIdentityType;

        this.encryptedCardInfoWithTimestamp = encryptedCardInfoWithTimestamp;
    }


    /**************************************************************************
     * Override this method to handle exception and parsing xml result.
     *************************************************************************/
    @Override
    protected GeneratePaymentCodeResult responseHandler(HttpResponse response) {
        // Stays null when the response is null, so the caller then receives null.
        GeneratePaymentCodeResult resultObj = null;

        if (response != null) {
            try {
                resultObj = new GeneratePaymentCodeResult();

                //get the xml
                String xmlStr = EntityUtils.toString(response.getEntity());
                Log.d("testing", "GeneratePaymentCodeResult, xml: " + xmlStr);

                // set the http code
                int resultHttpCode = response.getStatusLine().getStatusCode();
                // Stored for the caller but not used to choose the result code.
                resultObj.setHttpResultCode(resultHttpCode);

                // get the result_code value
                String resultCode = XmlUtilities.getNodeValueByXPath(xmlStr,
                        "/result/result_code");

                // The raw code is kept, so an unmapped value is still visible alongside
                // UNEXPECTED_ERROR.
                resultObj.setResponseResultCode(resultCode);

                if(resultCode != null) {
                    if (resultCode.equals("0")) {
                        Log.d("testing", "request success");
                        resultObj.setResultCode(GeneratePaymentCodeResult.GeneratePaymentCodeResultCode.SUCCESS);

                        // The payment code is read only on success, so it stays unset for every
                        // other outcome.
                        String code = XmlUtilities.getNodeValueByXPath(xmlStr,
                                RESULT_XPATH_CODE);
                        resultObj.setCode(code);
                    } else if (resultCode.equals("0400")) {
                        resultObj.setResultCode(GeneratePaymentCodeResult.GeneratePaymentCodeResultCode.BAD_REQUEST);
                    } else if (resultCode.equals("0404")) {
                        resultObj.setResultCode(GeneratePaymentCodeResult.GeneratePaymentCodeResultCode.NOT_FOUND);
                    } else if (resultCode.equals(RESULT_CODE_PSG_NO_RESPONSE)) {
                        resultObj.setResultCode(GeneratePaymentCodeResult.GeneratePaymentCodeResultCode.PSG_NO_RESPONSE);
                    } else if (resultCode.equals(RESULT_CODE_INPUT_VALUE_NOT_COMPLETED)) {
                        resultObj.setResultCode(GeneratePaymentCodeResult.GeneratePaymentCodeResultCode.INPUT_VALUE_NOT_COMPLETED);
                    }else if (resultCode.equals(RESULT_CODE_GET_EXCEPTION_FROM_FD)) {
                        resultObj.setResultCode(GeneratePaymentCodeResult.GeneratePaymentCodeResultCode.GET_EXCEPTION_FROM_FD);
                    }else if (resultCode.equals(RESULT_CODE_GENERATION_ERROR)) {
                        resultObj.setResultCode(GeneratePaymentCodeResult.GeneratePaymentCodeResultCode.GENERATION_ERROR);
                    } else {
                        // Any unlisted code ends here, including near misses such as 444 for 0444.
                        Log.e("testing", "result_code unexpected: " + resultCode);
                        resultObj.setResultCode(GeneratePaymentCodeResult.GeneratePaymentCodeResultCode.UNEXPECTED_ERROR);
                    }
                }else{
                    Log.e("testing", "result_code is null");
                    resultObj.setResultCode(GeneratePaymentCodeResult.GeneratePaymentCodeResultCode.UNEXPECTED_ERROR);
                }

                // These paths sit under /result/messages with underscore names, a different layout
                // from the OTP reply, so the XPaths cannot be shared between the two handlers.
                String chiMsg = XmlUtilities.getNodeValueByXPath(xmlStr,"/result/messages/chi_msg");
                resultObj.setChiMsg(chiMsg);

                String engMsg = XmlUtilities.getNodeValueByXPath(xmlStr,"/result/messages/eng_msg");
                resultObj.setEngMsg(engMsg);

                String internalMsg = XmlUtilities.getNodeValueByXPath(xmlStr, "/result/messages/internal");
                resultObj.setInternalMsg(internalMsg);

            } catch (Exception e) {
                // The result object already exists here, so it is returned partly filled and
                // marked as an unexpected error.
                Log.e("testing", "GeneratePaymentCodeResult, unexpected exception occurs", e);
                // There is no separate timeout catch here, so a timeout while reading the body is
                // reported as UNEXPECTED_ERROR rather than SOCKET_TIMEOUT.
                resultObj.setResultCode(GeneratePaymentCodeResult.GeneratePaymentCodeResultCode.UNEXPECTED_ERROR);
            }
        }

        return resultObj;
    }


    /**************************************************************************
     * Add this method to call API and handle after exception and response.
     *************************************************************************/
    @Override
    public GeneratePaymentCodeResult callAPI(Context appContext) {
        // Every branch below assigns a new object, so a null return only comes from
        // responseHandler given a null response.
        GeneratePaymentCodeResult result = null;

        // check valid internet connectivity
        if (isInternetConnected(appContext)) {
            final String apiUrl = "https://server.example/wallet/payment/code";

            // PARM DATA
            List<NameValuePair> reqVals = new ArrayList<NameValuePair>();
            reqVals.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, encryptedCardInfoWithTimestamp));
            reqVals.add(new BasicNameValuePair("os", "A"));
            reqVals.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
            // Set in the constructor; a null here is passed as-is to the form parameters.
            reqVals.add(new BasicNameValuePair("userIdentityType", userIdentityType));

            Log.d("testing", apiUrl);

            try {
                // The keystore is built from the bundled server_cert resource and a stored
                // password on each call.
                HttpResponse response = HttpUtilities.executeHttpPost(apiUrl, reqVals, HttpUtilities.getKeyStore(
                        appContext.getResources().openRawResource(R.raw.server_cert),
                        CommonUtilities.retrieveHttpKeystorePassword()));

                result = responseHandler(response);
            } catch(SocketTimeoutException ste) {
                // Covers timeouts from the post itself; body-reading failures are handled inside
                // responseHandler.
                result = new GeneratePaymentCodeResult();
                result.setResultCode(GeneratePaymentCodeResult.GeneratePaymentCodeResultCode.SOCKET_TIMEOUT);
            } catch(ConnectTimeoutException cte) {
                result = new GeneratePaymentCodeResult();
                result.setResultCode(GeneratePaymentCodeResult.GeneratePaymentCodeResultCode.CONNECTION_TIMEOUT);
            } catch(Exception e) {
                e.printStackTrace();
                // The message may be null and is copied into all three message fields alike.
                String errMsg = e.getMessage();
                result = new GeneratePaymentCodeResult();
                result.setResultCode(GeneratePaymentCodeResult.GeneratePaymentCodeResultCode.UNEXPECTED_ERROR);
                result.setEngMsg(errMsg);
                result.setChiMsg(errMsg);
                result.setInternalMsg(errMsg);
            } finally {
                // Runs after responseHandler has read the body, so closing here does not cut off
                // the reply.
                HttpUtilities.closeConnection();
            }
        } else {
            // Without connectivity no request is sent and only the NO_INTERNET code is set.
            result = new GeneratePaymentCodeResult();
            result.setResultCode(GeneratePaymentCodeResult.GeneratePaymentCodeResultCode.NO_INTERNET);
        }

        return result;
    }
}
