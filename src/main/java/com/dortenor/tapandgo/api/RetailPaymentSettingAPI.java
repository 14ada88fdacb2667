/*
 * Sets whether retail payment is enabled for a card by sending a flag to the wallet service and
 * mapping its XML reply onto a RetailPaymentSettingResult. callAPI checks connectivity and puts
 * the card reference in the request path. It sends the flag with os, osVer and userIdentityType by
 * HTTP PUT, using a keystore from the bundled server_cert resource, and passes the response to
 * responseHandler. responseHandler records the HTTP status, maps result_code onto a
 * RetailPaymentSettingResultCode and copies the three message texts. Timeouts, other exceptions
 * during the call, and the no-network case are turned into results by callAPI without any reply.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.RetailPaymentSettingResult;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class RetailPaymentSettingAPI extends AbstractAPI {
    
    /**
     * Form key for the flag; the value sent is whatever string the constructor received.
     */
    private static final String REQ_PARM_KEY_RETAIL_PAYMENT_FLAG = "retailPaymentFlag";
    
    /**
     * Public flag values for callers; the constructor accepts any string and does not compare it
     * with these.
     */
    public static final String RETAIL_PAYMENT_ENABLED = "Y";
    
    public static final String RETAIL_PAYMENT_DISABLED = "N";
    
    private String encryptCardInfo;
    
    private String retailPaymentFlag;
    
    /**
     * Server result codes recognised in responseHandler; the codes 0 and 0400 are compared there
     * as literals.
     */
    protected static final String RESULT_CODE_NOT_FOUND = "0404";
    
    protected static final String RESULT_CODE_PROFILE_NOT_FOUND = "1H01";
    
    protected static final String RESULT_CODE_PROFILE_NOT_MATCH = "1H02";
    
    protected static final String RESULT_CODE_INPUT_VALUE_NOT_COMPLETED = "1997";
    
    protected static final String RESULT_CODE_GET_EXCEPTION_FORM_FD = "1999";
    
    protected static final String RESULT_CODE_ACCOUNT_NO_ACTIVE_CARD_ENROLLMENT = "1H09";
    
    protected static final String RESULT_CODE_EMAIL_FORMAT_NOT_VALID = "1H16";
    
    protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";
    
    /**
     * userIdentityType goes into the field inherited from AbstractAPI and is later sent as a form
     * parameter.
     */
    public RetailPaymentSettingAPI(String userIdentityType, 
                                   String encryptCardInfo,
                                   String retailPaymentFlag) {
        this.userIdentityType = userIdentityType;
        this.encryptCardInfo = encryptCardInfo;
        this.retailPaymentFlag = retailPaymentFlag;
    }
    
    @Override
    protected RetailPaymentSettingResult responseHandler(HttpResponse response) {
        RetailPaymentSettingResult apiResult = null;
        if (response != null) {
            try {
                // Created before the body is read, so the catch block has a result to mark.
                apiResult = new RetailPaymentSettingResult();
                String xml = EntityUtils.toString(response.getEntity());
                Log.d("testing", "RetailPaymentSettingAPI, xml: " + xml);
                
                // The status is stored before parsing, so replies with unknown codes still expose
                // it.
                apiResult.setHttpResultCode(response.getStatusLine().getStatusCode());
                
                String resultCode = XmlUtilities.getNodeValueByXPath(xml, "/result/result_code");
                apiResult.setResponseResultCode(resultCode);
                // For example, result_code 1H09 maps to ACCOUNT_NO_ACTIVE_CARD_ENROLLMENT and 1H16
                // to EMAIL_FORMAT_NOT_VALID. Matching is exact and case-sensitive, and a null code
                // gives UNEXPECTED_ERROR.
                if (resultCode != null) {
                    if (resultCode.equals("0")) {
                        Log.d("testing", "request success");
                        apiResult.setResultCode(RetailPaymentSettingResult.RetailPaymentSettingResultCode.SUCCESS);
                    }
                    else if (resultCode.equals("0400")) {
                        apiResult.setResultCode(RetailPaymentSettingResult.RetailPaymentSettingResultCode.BAD_REQUEST);
                    }
                    else if (resultCode.equals(RESULT_CODE_NOT_FOUND)) {
                        apiResult.setResultCode(RetailPaymentSettingResult.RetailPaymentSettingResultCode.NOT_FOUND);
                    }
                    else if (resultCode.equals(RESULT_CODE_PSG_NO_RESPONSE)) {
                        apiResult.setResultCode(RetailPaymentSettingResult.RetailPaymentSettingResultCode.PSG_NO_RESPONSE);
                    }
                    else if (resultCode.equals(RESULT_CODE_PROFILE_NOT_FOUND)) {
                        apiResult.setResultCode(RetailPaymentSettingResult.RetailPaymentSettingResultCode.PROFILE_NOT_FOUND);
                    }
                    else if (resultCode.equals(RESULT_CODE_PROFILE_NOT_MATCH)) {
                        apiResult.setResultCode(RetailPaymentSettingResult.RetailPaymentSettingResultCode.PROFILE_NOT_MATCH);
                    }
                    else if (resultCode.equals(RESULT_CODE_INPUT_VALUE_NOT_COMPLETED)) {
                        apiResult.setResultCode(RetailPaymentSettingResult.RetailPaymentSettingResultCode.INPUT_VALUE_NOT_COMPLETED);
                    }
                    else if (resultCode.equals(RESULT_CODE_GET_EXCEPTION_FORM_FD)) {
                        apiResult.setResultCode(RetailPaymentSettingResult.RetailPaymentSettingResultCode.GET_EXCEPTION_FORM_FD);
                    }
                    else if (resultCode.equals(RESULT_CODE_ACCOUNT_NO_ACTIVE_CARD_ENROLLMENT)) {
                        apiResult.setResultCode(RetailPaymentSettingResult.RetailPaymentSettingResultCode.ACCOUNT_NO_ACTIVE_CARD_ENROLLMENT);
                    }
                    else if (resultCode.equals(RESULT_CODE_EMAIL_FORMAT_NOT_VALID)) {
                        apiResult.setResultCode(RetailPaymentSettingResult.RetailPaymentSettingResultCode.EMAIL_FORMAT_NOT_VALID);
                    }
                    else {
                        Log.e("testing", "result_code unexpected: " + resultCode);
                        apiResult.setResultCode(RetailPaymentSettingResult.RetailPaymentSettingResultCode.UNEXPECTED_ERROR);
                    }
                }
                else {
                    Log.e("testing", "result_code is null");
                    apiResult.setResultCode(RetailPaymentSettingResult.RetailPaymentSettingResultCode.UNEXPECTED_ERROR);
                }
                // Messages are read for every result code, success included.
                apiResult.setChiMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/messages/chi_msg"));
                apiResult.setEngMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/messages/eng_msg"));
                apiResult.setInternalMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/messages/internal"));
            }
            catch (Exception e) {
                Log.e("testing", "unexpected exception occurs", e);
                if (e instanceof SocketTimeoutException) {
                    apiResult.setResultCode(RetailPaymentSettingResult.RetailPaymentSettingResultCode.SOCKET_TIMEOUT);
                } else {
                    apiResult.setResultCode(RetailPaymentSettingResult.RetailPaymentSettingResultCode.UNEXPECTED_ERROR);
                }
            }
        }
        return apiResult;
    }

    @Override
    public RetailPaymentSettingResult callAPI(Context context) {
        RetailPaymentSettingResult apiResult;
        if (isInternetConnected(context)) {
            List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
            // The flag is listed first, and the card reference is not among the parameters.
            pairs.add(new BasicNameValuePair(REQ_PARM_KEY_RETAIL_PAYMENT_FLAG, this.retailPaymentFlag));
            pairs.add(new BasicNameValuePair("os", "A"));
            pairs.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
            pairs.add(new BasicNameValuePair("userIdentityType", this.userIdentityType));
            
            // The encrypted card reference is formatted into the path as given.
            String url = String.format("https://api.example/walletmt/card/%s/cardInfo/retailPaymentSetting", this.encryptCardInfo);
            Log.d("testing", url);
            
            try {
                HttpResponse response = HttpUtilities.executeHttpPut(
                        url,
                        pairs, 
                        HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.server_cert), CommonUtilities.retrieveHttpKeystorePassword()));
                
                return responseHandler(response);
            }
            catch (SocketTimeoutException e) {
                apiResult = new RetailPaymentSettingResult();
                apiResult.setResultCode(RetailPaymentSettingResult.RetailPaymentSettingResultCode.SOCKET_TIMEOUT);
            }
            catch (ConnectTimeoutException e) {
                apiResult = new RetailPaymentSettingResult();
                apiResult.setResultCode(RetailPaymentSettingResult.RetailPaymentSettingResultCode.CONNECTION_TIMEOUT);
            }
            catch (Exception e) {
                e.printStackTrace();
                String unexpectedExceptionMessage = e.getMessage();
                apiResult = new RetailPaymentSettingResult();
                apiResult.setResultCode(RetailPaymentSettingResult.RetailPaymentSettingResultCode.UNEXPECTED_ERROR);
                apiResult.setEngMsg(unexpectedExceptionMessage);
                apiResult.setChiMsg(unexpectedExceptionMessage);
                apiResult.setInternalMsg(unexpectedExceptionMessage);
            }
            finally {
                HttpUtilities.closeConnection();
            }
        }
        else {
            apiResult = new RetailPaymentSettingResult();
            apiResult.setResultCode(RetailPaymentSettingResult.RetailPaymentSettingResultCode.NO_INTERNET);
        }
        return apiResult;
    }

}
