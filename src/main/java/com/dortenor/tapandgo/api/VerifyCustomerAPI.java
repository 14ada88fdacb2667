/*
 * Sends a customer-eligibility check to a wallet web service and turns its XML reply into a
 * VerifyCustomerResult. callAPI checks connectivity, builds form parameters from the values given
 * to the constructor, POSTs them over HTTPS to a URL that embeds the encrypted IMSI string, and
 * passes the response to responseHandler. responseHandler reads result_code from the body and maps
 * it to a VerifyCustomerResultCode. Only on code "0" does it also extract the verify result,
 * action, login id, card count and customer details. Lost connectivity, timeouts, exceptions and
 * unrecognised codes are reported through the result's code rather than thrown, while a null
 * response yields a null result.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.VerifyCustomerResult;
import com.dortenor.tapandgo.api.model.VerifyCustomerResult.ActionPerform;
import com.dortenor.tapandgo.api.model.VerifyCustomerResult.VerifyCustomerResultCode;
import com.dortenor.tapandgo.api.model.VerifyCustomerResult.VerifyResult;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Verify if the customer is eligible to sign up for Tapngo service.
 */
public class VerifyCustomerAPI extends AbstractAPI {

    /** --- request parameters --- */    
    public static final String REQ_PARM_KEY_HKID = "hkid";
    public static final String REQ_PARM_KEY_DEVICE_ID = "deviceId";
    public static final String REQ_PARM_KEY_SMS_LANGUAGE = "smsLanguage";
    public static final String REQ_PARM_KEY_ATTACHED_IDENTIFIER = "attachedIdentifier";
    
    public static final String SMS_LANGUAGE_CHINESE = "E";
    public static final String SMS_LANGUAGE_ENGLISH = "E";
    
    /** --- result xpath --- */    
    public static final String RESULT_XPATH_VERIFY_RESULT = "/result/verify_result";
    /**
     * XPath expressions evaluated by responseHandler against the whole response body, each read
     * only after result_code equals "0".
     */
    public static final String RESULT_XPATH_ACTION_PERFORM = "/result/action_perform";
    public static final String RESULT_XPATH_WEB_LOGIN_ID = "/result/web_login_id";
    public static final String RESULT_XPATH_ACTIVE_CARD_COUNT = "/result/active_card_count";
    public static final String RESULT_XPATH_ACTION_CUSTOMER_NAME = "/result/cust_name";
    public static final String RESULT_XPATH_ACTION_CUSTOMER_ADDRESS = "/result/cust_address";
    public static final String RESULT_XPATH_ACTION_CUSTOMER_GENDER = "";
    
    /**
     * Exact text expected in verify_result; any other value, including a missing node, leaves the
     * verify result null.
     */
    private static final String VERIFY_RESULT_VERIFY_SUCCESS = "Y";
    private static final String VERIFY_RESULT_VERIFY_FAIL = "N";
    
    /**
     * Exact text expected in action_perform; anything else sets the action to null.
     */
    private static final String ACTION_PERFORM_NEW_CARD_ACTIVATION = "A";
    private static final String ACTION_PERFORM_CHANGE_SIM = "C";
    private static final String ACTION_PERFORM_ATTACH_TO_ANOTHER_EXISTING_CARD = "S";
    
    /** --- business logic result code --- */
    protected static final String RESULT_CODE_PROFILE_NOT_FOUND = "1A01";
    protected static final String RESULT_CODE_UNEXPECTED_DOCTYPE = "1A10";
    protected static final String RESULT_CODE_MOBILE_SERVICE_STATUS_NOT_VALID = "1A11";
    protected static final String RESULT_CODE_ID_DOC_NUMBER_NOT_MATCHED = "1A12";
    protected static final String RESULT_CODE_NO_ADDRESS_PROOF = "1A13";
    protected static final String RESULT_CODE_NO_ID_COPY = "1A14";
    
    protected static final String RESULT_CODE_REJECTED = "1A34";
    protected static final String RESULT_CODE_ON_LIST = "1A35";
    protected static final String RESULT_CODE_SDN_WEB_SERVICE_ERROR = "1A36";
    
    protected static final String RESULT_CODE_MSISDN_NOT_ALLOW = "3406";
    protected static final String RESULT_CODE_CANNOT_GET_APP_PROFILE = "3417";
    protected static final String RESULT_CODE_UNKNOWN_ERROR = "3444";
    
    protected static final String RESULT_CODE_GENERATE_PASSWORD_FAIL = "3512";
    protected static final String RESULT_CODE_SEND_SMS_FAIL = "3514";
    protected static final String RESULT_CODE_UPDATE_TO_DB_FAIL = "3513";
    
    /**
     * Body codes that responseHandler maps one to one onto VerifyCustomerResultCode values;
     * matching is exact string equality, so "0444" is recognised but "444" falls through to
     * UNEXPECTED_ERROR.
     */
    protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";
    protected static final String RESULT_CODE_UMAP_SERVER_NO_RESPONSE = "0446";
    protected static final String RESULT_CODE_INPUT_VALUE_NOT_COMPLETED = "1997";
    protected static final String RESULT_CODE_CANNOT_GENERATE_OTP = "0428"; // At MSISDN Element, Server cannot return default MSISDN to client.
    
    protected static final String RESULT_CODE_VC_PC_ACCOUNT_NOT_MATCHED = "1A45";
    protected static final String RESULT_CODE_CARD_ACTIVATED_ALREADY = "1A46";
    
    /**
     * Request values stored by the constructor and read only by callAPI; whether each one is sent
     * depends on the identity type or on it being non-null.
     */
    private String hkid;
    private String deviceId;
    private String smsLanguage;
    private String attachedIdentifier;
    /**
     * Placed in the URL path rather than the form body.
     */
    private String encryptedIMSIInfo;
    
    /**
     * userIdentityType is not declared in this class and comes from AbstractAPI; callAPI compares
     * it with "PC" to decide whether deviceId and smsLanguage are sent.
     */
    public VerifyCustomerAPI(String userIdentityType, String hkid, String deviceId, String smsLanguage, String attachedIdentifier, String encryptedIMSIInfo) {
        this.userIdentityType = userIdentityType;
        this.hkid = hkid;
        this.deviceId = deviceId;
        this.smsLanguage = smsLanguage;
        this.attachedIdentifier = attachedIdentifier;
        this.encryptedIMSIInfo = encryptedIMSIInfo;
    }
    
    /**
     * Returns a result in every case except when responseHandler gets a null response. The order
     * is a connectivity check, then parameter building, then the POST, then parsing inside the
     * same try, so that parsing failures are handled there too.
     */
    @Override
    public VerifyCustomerResult callAPI(Context context) {
        
        // Returns NO_INTERNET before any parameters are built or any request is made.
        if(!isInternetConnected(context)) {
            VerifyCustomerResult result = new VerifyCustomerResult();
            result.setResultCode(VerifyCustomerResultCode.NO_INTERNET);
            return result;
        }
        
        // "os" is always "A", and osVer comes from CommonUtilities; hkid and userIdentityType are
        // always sent, even when null.
        List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair(REQ_PARM_KEY_HKID, hkid));
        Log.d("testing", "VerifyCustomerAPI, hkid = " + hkid);
        parameters.add(new BasicNameValuePair("os", "A"));
        parameters.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
        parameters.add(new BasicNameValuePair("userIdentityType", userIdentityType));
        Log.d("testing", "VerifyCustomerAPI, userIdentityType = " + userIdentityType);
        // Only the "PC" identity type sends the device id and SMS language; for any other type,
        // including null, these two fields are left out of the request.
        if("PC".equals(userIdentityType)) {
            parameters.add(new BasicNameValuePair(REQ_PARM_KEY_DEVICE_ID, deviceId));
            Log.d("testing", "VerifyCustomerAPI, deviceId = " + deviceId);
            parameters.add(new BasicNameValuePair(REQ_PARM_KEY_SMS_LANGUAGE, smsLanguage));
            Log.d("testing", "VerifyCustomerAPI, smsLanguage = " + smsLanguage);
        }
        // attachedIdentifier is optional, so its key is left out entirely when null rather than
        // sent empty.
        if(attachedIdentifier != null) {
            parameters.add(new BasicNameValuePair(REQ_PARM_KEY_ATTACHED_IDENTIFIER, attachedIdentifier));
            Log.d("testing", "VerifyCustomerAPI, attachedIdentifier = " + attachedIdentifier);
        }
        
        // The encrypted IMSI string is placed into the path by String.format, so a null value
        // would appear as the text "null" in the URL.
        String urlStr = String.format("https://api.example/wallet/imsi/%s/verifyCustomer", encryptedIMSIInfo);
        Log.d("testing", "VerifyCustomerAPI, encryptedIMSIInfo = " + encryptedIMSIInfo);
        Log.d("testing", urlStr);
                
        VerifyCustomerResult result;
        
        try {
            // Builds a key store from the bundled raw server_cert resource and a password from
            // CommonUtilities, and passes it to the POST helper. The response body is read inside
            // responseHandler, before the finally block closes the connection.
            HttpResponse response = HttpUtilities.executeHttpPost(urlStr, parameters, HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.server_cert), CommonUtilities.retrieveHttpKeystorePassword()));
            result = responseHandler(response);
        }
        catch(SocketTimeoutException e) {
            // Both timeout types are caught before the general Exception clause, since Java
            // rejects a subclass catch placed after its superclass. This gives a socket timeout
            // and a connect timeout distinct codes.
            result = new VerifyCustomerResult();
            result.setResultCode(VerifyCustomerResultCode.SOCKET_TIMEOUT);
        }
        catch(ConnectTimeoutException e) {
            result = new VerifyCustomerResult();
            result.setResultCode(VerifyCustomerResultCode.CONNECTION_TIMEOUT);
        }
        catch(Exception e) {
            // Any other failure becomes UNEXPECTED_ERROR, with the exception message copied into
            // the English, Chinese and internal message fields so callers still have text to show.
            e.printStackTrace();
            String msg = e.getMessage();
            result = new VerifyCustomerResult();
            result.setResultCode(VerifyCustomerResultCode.UNEXPECTED_ERROR);
            result.setEngMsg(msg);
            result.setChiMsg(msg);
            result.setInternalMsg(msg);
        }
        finally {
            // Runs after success and after every catch branch alike.
            HttpUtilities.closeConnection();
        }
        
        return result ;
    }
    
    /**
     * Returns null for a null response; otherwise it always returns a result object. The HTTP
     * status is stored separately, but the outcome is chosen from the body's result_code, not from
     * the status line.
     */
    @Override
    protected VerifyCustomerResult responseHandler(HttpResponse response) {
        
        VerifyCustomerResult result = null;
        
        if(response != null) {

            try {
                result = new VerifyCustomerResult();

                // Reads the whole entity as one string; every later XPath lookup parses this same
                // string.
                String xmlStr = EntityUtils.toString(response.getEntity());
                Log.d("testing", "VerifyCustomerResult, xml: " + xmlStr);
                // Stored for reference only; a 500 status with a body saying result_code "0" is
                // still treated as SUCCESS.
                result.setHttpResultCode(response.getStatusLine().getStatusCode());

                // The raw code is kept on the result before any mapping, so callers can see the
                // server's code even when it maps to UNEXPECTED_ERROR.
                String resultCode = XmlUtilities.getNodeValueByXPath(xmlStr, "/result/result_code");
                
                result.setResponseResultCode(resultCode);
                
                if(resultCode != null) {
                    // SUCCESS is set before the detail fields are parsed. If a later lookup
                    // throws, the catch keeps SUCCESS, because it replaces only a code that is
                    // still unset.
                    if(resultCode.equals("0")) {
                        Log.d("testing", "request success");

                        result.setResultCode(VerifyCustomerResultCode.SUCCESS);

                        // For example, "Y" gives VERIFY_SUCCESS and "N" gives VERIFY_FAIL, while
                        // "y" or an absent node gives null, since the comparison is
                        // case-sensitive.
                        String verifyResult = XmlUtilities.getNodeValueByXPath(xmlStr, RESULT_XPATH_VERIFY_RESULT);
                        if(VERIFY_RESULT_VERIFY_SUCCESS.equals(verifyResult)) {
                            result.setVerifyResult(VerifyResult.VERIFY_SUCCESS);
                        }
                        else if(VERIFY_RESULT_VERIFY_FAIL.equals(verifyResult)) {
                            result.setVerifyResult(VerifyResult.VERIFY_FAIL);
                        }
                        else {
                            result.setVerifyResult(null);
                        }
                        
                        // For example, "C" gives CHANGE_SIM and "S" gives
                        // ATTACH_TO_ANOTHER_EXISTING_CARD; any other text gives null.
                        String actionPerform = XmlUtilities.getNodeValueByXPath(xmlStr, RESULT_XPATH_ACTION_PERFORM);
                        if(ACTION_PERFORM_NEW_CARD_ACTIVATION.equals(actionPerform)) {
                            result.setActionPerform(ActionPerform.NEW_CARD_ACTIVATION);
                        }
                        else if(ACTION_PERFORM_CHANGE_SIM.equals(actionPerform)) {
                            result.setActionPerform(ActionPerform.CHANGE_SIM);
                        }
                        else if(ACTION_PERFORM_ATTACH_TO_ANOTHER_EXISTING_CARD.equals(actionPerform)) {
                            result.setActionPerform(ActionPerform.ATTACH_TO_ANOTHER_EXISTING_CARD);
                        }
                        else {
                            result.setActionPerform(null);
                        }
                        
                        result.setWebLoginId(XmlUtilities.getNodeValueByXPath(xmlStr, RESULT_XPATH_WEB_LOGIN_ID));
                        // Integer.parseInt throws on null or non-numeric text, for example an
                        // absent active_card_count node. That exception skips the remaining detail
                        // fields and the message lookups and goes to the catch below.
                        result.setActiveCardCount(Integer.parseInt(XmlUtilities.getNodeValueByXPath(xmlStr, RESULT_XPATH_ACTIVE_CARD_COUNT)));
                        result.setCustomerName(XmlUtilities.getNodeValueByXPath(xmlStr, RESULT_XPATH_ACTION_CUSTOMER_NAME));
                        result.setCustomerAddress(XmlUtilities.getNodeValueByXPath(xmlStr, RESULT_XPATH_ACTION_CUSTOMER_ADDRESS));
                        result.setCustomerGender(XmlUtilities.getNodeValueByXPath(xmlStr, RESULT_XPATH_ACTION_CUSTOMER_GENDER));
                    }
                    else if(resultCode.equals("0400")) {
                        result.setResultCode(VerifyCustomerResultCode.BAD_REQUEST);
                    }
                    else if(resultCode.equals("0404")) {
                        result.setResultCode(VerifyCustomerResultCode.NOT_FOUND);
                    }
                    else if(resultCode.equals(RESULT_CODE_PSG_NO_RESPONSE)) {
                        result.setResultCode(VerifyCustomerResultCode.PSG_NO_RESPONSE);
                    }
                    else if(resultCode.equals(RESULT_CODE_UMAP_SERVER_NO_RESPONSE)) {
                        result.setResultCode(VerifyCustomerResultCode.UMAP_SERVER_NO_RESPONSE);
                    }
                    else if(resultCode.equals(RESULT_CODE_CANNOT_GENERATE_OTP)) {
                        result.setResultCode(VerifyCustomerResultCode.MSISDN_NOT_RETURNED);
                    }
                    else if(resultCode.equals(RESULT_CODE_PROFILE_NOT_FOUND)) {
                        result.setResultCode(VerifyCustomerResultCode.PROFILE_NOT_FOUND);
                    }
                    else if(resultCode.equals(RESULT_CODE_UNEXPECTED_DOCTYPE)) {
                        result.setResultCode(VerifyCustomerResultCode.UNEXPECTED_DOCTYPE);
                    }
                    else if(resultCode.equals(RESULT_CODE_MOBILE_SERVICE_STATUS_NOT_VALID)) {
                        result.setResultCode(VerifyCustomerResultCode.MOBILE_SERVICE_STATUS_NOT_VALID);
                    }
                    else if(resultCode.equals(RESULT_CODE_ID_DOC_NUMBER_NOT_MATCHED)) {
                        result.setResultCode(VerifyCustomerResultCode.ID_DOC_NUMBER_NOT_MATCHED);
                    }
                    else if(resultCode.equals(RESULT_CODE_NO_ADDRESS_PROOF)) {
                        result.setResultCode(VerifyCustomerResultCode.NO_ADDRESS_PROOF);
                    }
                    else if(resultCode.equals(RESULT_CODE_NO_ID_COPY)) {
                        result.setResultCode(VerifyCustomerResultCode.NO_ID_COPY);
                    }
                    else if(resultCode.equals(RESULT_CODE_REJECTED)) {
                        result.setResultCode(VerifyCustomerResultCode.REJECTED);
                    }
                    else if(resultCode.equals(RESULT_CODE_ON_LIST)) {
                        result.setResultCode(VerifyCustomerResultCode.ON_LIST);
                    }
                    else if(resultCode.equals(RESULT_CODE_SDN_WEB_SERVICE_ERROR)) {
                        result.setResultCode(VerifyCustomerResultCode.SDN_WEB_SERVICE_ERROR);
                    }
                    else if(resultCode.equals(RESULT_CODE_INPUT_VALUE_NOT_COMPLETED)) {
                        result.setResultCode(VerifyCustomerResultCode.INPUT_VALUE_NOT_COMPLETED);
                    }
                    else if(resultCode.equals(RESULT_CODE_VC_PC_ACCOUNT_NOT_MATCHED)) {
                        result.setResultCode(VerifyCustomerResultCode.VC_PC_ACCOUNT_NOT_MATCHED);
                    }
                    else if(resultCode.equals(RESULT_CODE_CARD_ACTIVATED_ALREADY)) {
                        result.setResultCode(VerifyCustomerResultCode.CARD_ACTIVATED_ALREADY);
                    }
                    //  3406
                    else if(resultCode.equals(RESULT_CODE_MSISDN_NOT_ALLOW)) {
                        result.setResultCode(VerifyCustomerResultCode.MSISDN_NOT_ALLOW);
                    }
                    //  3417
                    else if(resultCode.equals(RESULT_CODE_CANNOT_GET_APP_PROFILE)) {
                        result.setResultCode(VerifyCustomerResultCode.CANNOT_GET_APP_PROFILE);
                    }
                    //  3444
                    else if(resultCode.equals(RESULT_CODE_UNKNOWN_ERROR)) {
                        result.setResultCode(VerifyCustomerResultCode.UNKNOWN_ERROR);
                    }
                    //  3512
                    else if(resultCode.equals(RESULT_CODE_GENERATE_PASSWORD_FAIL)) {
                        result.setResultCode(VerifyCustomerResultCode.GENERATE_PASSWORD_FAIL);
                    }
                    //  3513
                    else if(resultCode.equals(RESULT_CODE_UPDATE_TO_DB_FAIL)) {
                        result.setResultCode(VerifyCustomerResultCode.UPDATE_TO_DB_FAIL);
                    }
                    //  3514
                    else if(resultCode.equals(RESULT_CODE_SEND_SMS_FAIL)) {
                        result.setResultCode(VerifyCustomerResultCode.SEND_SMS_FAIL);
                    }
                    else {
                        // Any code not listed above, for example "9999" or "00", is logged and
                        // reported as UNEXPECTED_ERROR. The raw value is still available from
                        // setResponseResultCode.
                        Log.e("testing", "result_code unexpected: " + resultCode);
                        result.setResultCode(VerifyCustomerResultCode.UNEXPECTED_ERROR);
                    }
                }
                else {
                    // A body without a result_code node also becomes UNEXPECTED_ERROR, and the
                    // messages below are still read.
                    Log.e("testing", "result_code is null");
                    result.setResultCode(VerifyCustomerResultCode.UNEXPECTED_ERROR);
                }

                // The messages are read after the code mapping for every outcome, success
                // included, so server text accompanies both errors and successes; an exception
                // earlier in the try skips them.
                result.setChiMsg(XmlUtilities.getNodeValueByXPath(xmlStr, "/result/messages/chi_msg"));
                result.setEngMsg(XmlUtilities.getNodeValueByXPath(xmlStr, "/result/messages/eng_msg"));
                result.setInternalMsg(XmlUtilities.getNodeValueByXPath(xmlStr, "/result/messages/internal"));
            }
            catch (Exception e) {
                // Exceptions raised while reading the body land here. A SocketTimeoutException
                // always overrides the code to SOCKET_TIMEOUT.
                Log.e("testing", "unexpected exception occurs", e);
                if (e instanceof SocketTimeoutException) {
                    result.setResultCode(VerifyCustomerResultCode.SOCKET_TIMEOUT);
                } else if (result.getResultCode() == null) {
                    result.setResultCode(VerifyCustomerResultCode.UNEXPECTED_ERROR);
                }
            }
        }
        return result;
    }
}
