/*
 * Resets a card's PIN by sending the new PIN and PUK to the wallet service and turning its XML
 * reply into a ResetPinResult. callAPI checks connectivity and builds the form parameters. It
 * sends them by HTTP PUT with a keystore built from the bundled server_cert resource, then passes
 * the response to responseHandler. responseHandler maps the server's result_code string onto a
 * ResetPinResultCode and copies the Chinese, English and internal message texts. Timeouts, other
 * exceptions and the no-network case never reach responseHandler, because callAPI builds those
 * results itself.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.ResetPinResult;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class ResetPinAPI extends AbstractAPI {
    
    /**
     * Encrypted card reference supplied by the caller; callAPI places it in the request path
     * rather than among the form parameters.
     */
    private String encryptCardInfo;
    
    private String newPin;
    
    private String puk;
    
    /**
     * Server result codes matched in responseHandler; the codes 0, 0400 and 0404 are compared
     * there as literals instead of constants.
     */
    protected static final String RESULT_CODE_PUK_NOT_CORRECT = "1T42";
    
    protected static final String RESULT_CODE_INPUT_VALUE_NOT_COMPLETED = "1997";
    
    protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";
    
    protected static final String RESULT_CODE_PSG_PROFILE_NOT_FOUND = "1T01";
    
    private static final String REQ_PARM_KEY_NEW_PIN = "newPin";
    
    private static final String REQ_PARM_KEY_PUK = "puk";
    
    /**
     * userIdentityType is stored in a field inherited from AbstractAPI and is later sent as a form
     * parameter.
     */
    public ResetPinAPI(String userIdentityType, 
                       String encryptCardInfo,
                       String newPin,
                       String puk) {
        this.userIdentityType = userIdentityType;
        this.encryptCardInfo = encryptCardInfo;
        this.newPin = newPin;
        this.puk = puk;
    }
    
    @Override
    protected ResetPinResult responseHandler(HttpResponse response) {
        ResetPinResult apiResult = null;
        if (response != null) {
            try {
                // Created as the first step inside the try, so the catch block has a result to
                // mark when reading or parsing fails.
                apiResult = new ResetPinResult();
                String xml = EntityUtils.toString(response.getEntity());
                Log.d("testing", "ResetPinAPI, xml: " + xml);
                
                // The HTTP status is recorded before the body is interpreted, so it is kept even
                // when the result code turns out to be unexpected.
                apiResult.setHttpResultCode(response.getStatusLine().getStatusCode());
                
                String resultCode = XmlUtilities.getNodeValueByXPath(xml, "/result/result_code");
                apiResult.setResponseResultCode(resultCode);
                // Matching is exact and case-sensitive. For example, a result_code of 1T42 becomes
                // PUK_NOT_CORRECT, while an unlisted code such as 9999 falls through to
                // UNEXPECTED_ERROR.
                if (resultCode != null) {
                    if (resultCode.equals("0")) {
                        Log.d("testing", "request success");
                        apiResult.setResultCode(ResetPinResult.ResetPinResultCode.SUCCESS);
                    }
                    else if (resultCode.equals("0400")) {
                        apiResult.setResultCode(ResetPinResult.ResetPinResultCode.BAD_REQUEST);
                    }
                    else if (resultCode.equals("0404")) {
                        apiResult.setResultCode(ResetPinResult.ResetPinResultCode.NOT_FOUND);
                    }
                    else if (resultCode.equals(RESULT_CODE_PSG_NO_RESPONSE)) {
                        apiResult.setResultCode(ResetPinResult.ResetPinResultCode.PSG_NO_RESPONSE);
                    }
                    else if (resultCode.equals(RESULT_CODE_PSG_PROFILE_NOT_FOUND)) {
                        apiResult.setResultCode(ResetPinResult.ResetPinResultCode.PSG_PROFILE_NOT_FOUND);
                    }
                    else if (resultCode.equals(RESULT_CODE_PUK_NOT_CORRECT)) {
                        apiResult.setResultCode(ResetPinResult.ResetPinResultCode.PUK_NOT_CORRECT);
                    }
                    else if (resultCode.equals(RESULT_CODE_INPUT_VALUE_NOT_COMPLETED)) {
                        apiResult.setResultCode(ResetPinResult.ResetPinResultCode.INPUT_VALUE_NOT_COMPLETED);
                    }
                    else {
                        Log.e("testing", "result_code unexpected: " + resultCode);
                        apiResult.setResultCode(ResetPinResult.ResetPinResultCode.UNEXPECTED_ERROR);
                    }
                }
                else {
                    Log.e("testing", "result_code is null");
                    apiResult.setResultCode(ResetPinResult.ResetPinResultCode.UNEXPECTED_ERROR);
                }
                
                // Messages are read whatever the result code, so failure replies keep their server
                // text as well as successes.
                apiResult.setChiMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/messages/chi_msg"));
                apiResult.setEngMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/messages/eng_msg"));
                apiResult.setInternalMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/messages/internal"));
            }
            catch (Exception e) {
                Log.e("testing", "unexpected exception occurs", e);
                apiResult.setResultCode(ResetPinResult.ResetPinResultCode.UNEXPECTED_ERROR);
            }
        }
        return apiResult;
    }

    @Override
    public ResetPinResult callAPI(Context context) {
        ResetPinResult apiResult;
        if (isInternetConnected(context)) {
            List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
            // The os value is always the fixed string A, and osVer comes from CommonUtilities.
            pairs.add(new BasicNameValuePair("os", "A"));
            pairs.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
            pairs.add(new BasicNameValuePair(REQ_PARM_KEY_NEW_PIN, this.newPin));
            pairs.add(new BasicNameValuePair(REQ_PARM_KEY_PUK, this.puk));
            pairs.add(new BasicNameValuePair("userIdentityType", this.userIdentityType));
            
            String url = String.format("https://api.example/walletmt/card/%s/resetPin", this.encryptCardInfo);
            Log.d("testing", url);
            
            try {
                HttpResponse response = HttpUtilities.executeHttpPut(
                        url,
                        pairs, 
                        HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.server_cert), CommonUtilities.retrieveHttpKeystorePassword()));
                
                return responseHandler(response);
            }
            catch (SocketTimeoutException e) {
                apiResult = new ResetPinResult();
                apiResult.setResultCode(ResetPinResult.ResetPinResultCode.SOCKET_TIMEOUT);
            }
            catch (ConnectTimeoutException e) {
                apiResult = new ResetPinResult();
                apiResult.setResultCode(ResetPinResult.ResetPinResultCode.CONNECTION_TIMEOUT);
            }
            catch (Exception e) {
                e.printStackTrace();
                String unexpectedExceptionMessage = e.getMessage();
                apiResult = new ResetPinResult();
                apiResult.setResultCode(ResetPinResult.ResetPinResultCode.UNEXPECTED_ERROR);
                apiResult.setEngMsg(unexpectedExceptionMessage);
                apiResult.setChiMsg(unexpectedExceptionMessage);
                apiResult.setInternalMsg(unexpectedExceptionMessage);
            }
            finally {
                HttpUtilities.closeConnection();
            }
        }
        else {
            apiResult = new ResetPinResult();
            apiResult.setResultCode(ResetPinResult.ResetPinResultCode.NO_INTERNET);
        }
        return apiResult;
    }

}
