/*
 * Sends one signed money transfer request and turns the XML reply into a TransferMoneyResult. The
 * constructor stores the request values and fixes a millisecond timestamp. callAPI checks
 * connectivity and builds the form fields, with the card value and timestamp in the body. It then
 * joins the fields other than rcvImsi into a key=value string, passes that string to
 * CryptoServices.generateHmacSha512Signature and adds the output as the sign field before posting.
 * responseHandler maps result_code to a TransferMoneyResultCode and copies the balance and
 * messages, and callAPI turns timeouts, other exceptions and missing connectivity into result
 * codes.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.TransferMoneyResult;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Transfers money from the user's card to a receiver identified by IMSI, mobile number or account id.
 * The request carries a timestamp and an HMAC-SHA512 signature of its parameters.
 */
public class TransferMoneyApiV2 extends AbstractAPI {
    
    // request parm key
    public static final String REQ_PARM_KEY_MODE = "mode";
    public static final String REQ_PARM_KEY_MSISDN = "rcvMsisdn";
    public static final String REQ_PARM_KEY_IMSI = "rcvImsi";
    public static final String REQ_PARM_KEY_ACC_ID = "rcvAccountId";
    public static final String REQ_PARM_KEY_AMOUNT = "amount";
    public static final String REQ_PARM_KEY_EVENTTYPE = "eventType";
    /**
     * Unlike the static keys above, these three are instance constants. Each names a field this
     * request adds: card, timestamp and sign.
     */
    protected final String REQ_PARM_KEY_CARD = "card";
    protected final String REQ_PARM_KEY_TIMESTAMP = "timestamp";
    protected final String REQ_PARM_KEY_SIGN = "sign";

    // xpath
    public static final String RESULT_XPATH_SEND_AFTER_BALANCE = "/result/sender_after_balance";    
    
    // propreitary result code
    protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";
    /**
     * Each code is matched to result_code with String.equals, so only an exact string such as
     * "1G05" selects its branch.
     */
    protected static final String RESULT_CODE_ACCOUNT_NO_ACTIVE_CARD_EXCEPTION = "1G05";
    protected static final String RESULT_CODE_ACCOUNT_NO_ACTIVE_SIM_EXCEPTION = "1G06";
    protected static final String RESULT_CODE_ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION = "1G07";
    protected static final String RESULT_CODE_SENDER_PROFILE_NOT_FOUND_IMSI = "1G18";
    protected static final String RESULT_CODE_SENDER_PROFILE_NOT_MATCH_MASKEDPAN = "1G19";
    protected static final String RESULT_CODE_RECEIVER_PROFILE_NOT_FOUND_IMSI = "1G20";    
    protected static final String RESULT_CODE_RECEIVER_CARD_INACTIVE = "1G21";
    protected static final String RESULT_CODE_RECEIVER_P2P_DISABLED = "1G22";
    protected static final String RESULT_CODE_RECEIVER_PROFILE_NOT_FOUND_MSISDN = "1G23";
    protected static final String RESULT_CODE_SENDER_CARD_IS_SAME_WITH_RECEIVER = "1G33";
    protected static final String RESULT_CODE_INPUT_VALUE_NOT_COMPLETED = "1997";
    protected static final String RESULT_CODE_GET_EXCEPTION_FORM_FD = "1999";

    // API parm
    private String mode;
    private String rcvMsisdn;
    private String rcvImsi;
    private String rcvAccountId;
    /**
     * timestamp is set once at construction, so every callAPI on the same instance sends and signs
     * the same value.
     */
    private String timestamp;
    private String amount;
    private String eventType;
    /**
     * The card value goes into the card form field and into the signed string, not into the URL.
     */
    private String encryptCardInfo;

    /**
     * Stores the request values without sending anything. userIdentityType goes to an inherited
     * field, and any receiver argument may be null.
     */
    public TransferMoneyApiV2(String userIdentityType, String encryptCardInfo, String mode, String rcvAccountId, String rcvImsi, String rcvMsisdn, String amount, String eventType) {
        super();
        this.userIdentityType = userIdentityType;
        this.encryptCardInfo = encryptCardInfo;
        this.mode = mode;
        this.rcvMsisdn = rcvMsisdn;
        this.rcvImsi = rcvImsi;
        this.rcvAccountId = rcvAccountId;
        this.amount = amount;
        this.eventType = eventType;
        // Date.getTime gives milliseconds since the epoch, and the concatenation with "" turns it
        // into plain decimal digits.
        timestamp = "" + new Date().getTime();
    }  
    
    /**
     * callAPI calls this inside its try block, so the body is read before the finally block there
     * closes the connection.
     */
    @Override
    protected TransferMoneyResult responseHandler(HttpResponse httpResponse) {
        
        // Maps the server's XML body to a result, or returns null when httpResponse is null. If
        // reading or parsing throws, the exception is logged and the partly filled result is
        // returned with SOCKET_TIMEOUT or UNEXPECTED_ERROR as its result code.
        TransferMoneyResult result = null;
        if (httpResponse != null) {
            try {
                result = new TransferMoneyResult();
                // The entity is consumed here, and each XPath lookup below parses this one copy of
                // the body.
                final String xml = EntityUtils.toString(httpResponse.getEntity());
                
                Log.d("testing", "TransferMoneyResult, xml: " + xml);
                
                // set http result code
                final int httpResultCode = httpResponse.getStatusLine().getStatusCode();
                // This is stored for the caller only. The result code comes from result_code
                // alone, so an HTTP error status with result_code "0" still yields SUCCESS.
                result.setHttpResultCode(httpResultCode);
                
                // set response result code
                final String responseResultCode = XmlUtilities.getNodeValueByXPath(xml, "/result/result_code");
                result.setResponseResultCode(responseResultCode);
                // The null check has to come first, or the equals calls below would throw on a
                // body that has no result_code.
                if (responseResultCode == null) {
                    Log.e("testing", "result_code is null");
                    result.setResultCode(TransferMoneyResult.TransferMoneyResultCode.UNEXPECTED_ERROR);
                }
                else if (responseResultCode.equals("0")) {
                    Log.d("testing", "request success");
                    result.setResultCode(TransferMoneyResult.TransferMoneyResultCode.SUCCESS);
                    final String senderAfterBalance = XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_SEND_AFTER_BALANCE);
                    result.setSenderAfterBalance(senderAfterBalance);
                } else if (responseResultCode.equals("0400")) {
                    result.setResultCode(TransferMoneyResult.TransferMoneyResultCode.BAD_REQUEST);
                } else if (responseResultCode.equals("0404")) {
                    result.setResultCode(TransferMoneyResult.TransferMoneyResultCode.NOT_FOUND);
                }  else if (responseResultCode.equals(RESULT_CODE_PSG_NO_RESPONSE)) {
                    result.setResultCode(TransferMoneyResult.TransferMoneyResultCode.PSG_NO_RESPONSE);
                } else if (responseResultCode.equals(RESULT_CODE_ACCOUNT_NO_ACTIVE_CARD_EXCEPTION)) {
                    result.setResultCode(TransferMoneyResult.TransferMoneyResultCode.ACCOUNT_NO_ACTIVE_CARD_EXCEPTION);
                } else if (responseResultCode.equals(RESULT_CODE_ACCOUNT_NO_ACTIVE_SIM_EXCEPTION)) {
                    result.setResultCode(TransferMoneyResult.TransferMoneyResultCode.ACCOUNT_NO_ACTIVE_SIM_EXCEPTION);
                }  else if (responseResultCode.equals(RESULT_CODE_ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION)) {
                    result.setResultCode(TransferMoneyResult.TransferMoneyResultCode.ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION);
                } else if (responseResultCode.equals(RESULT_CODE_SENDER_PROFILE_NOT_FOUND_IMSI)) {
                    result.setResultCode(TransferMoneyResult.TransferMoneyResultCode.SENDER_PROFILE_NOT_FOUND_IMSI);
                }  else if (responseResultCode.equals(RESULT_CODE_SENDER_PROFILE_NOT_MATCH_MASKEDPAN)) {
                    result.setResultCode(TransferMoneyResult.TransferMoneyResultCode.SENDER_PROFILE_NOT_MATCH_MASKEDPAN);
                } else if (responseResultCode.equals(RESULT_CODE_RECEIVER_PROFILE_NOT_FOUND_IMSI)) {
                    result.setResultCode(TransferMoneyResult.TransferMoneyResultCode.RECEIVER_PROFILE_NOT_FOUND_IMSI);
                } else if (responseResultCode.equals(RESULT_CODE_RECEIVER_CARD_INACTIVE)) {
                    result.setResultCode(TransferMoneyResult.TransferMoneyResultCode.RECEIVER_CARD_INACTIVE);
                } else if (responseResultCode.equals(RESULT_CODE_RECEIVER_P2P_DISABLED)) {
                    result.setResultCode(TransferMoneyResult.TransferMoneyResultCode.RECEIVER_P2P_DISABLED);
                } else if (responseResultCode.equals(RESULT_CODE_RECEIVER_PROFILE_NOT_FOUND_MSISDN)) {
                    result.setResultCode(TransferMoneyResult.TransferMoneyResultCode.RECEIVER_PROFILE_NOT_FOUND_MSISDN);
                }  else if (responseResultCode.equals(RESULT_CODE_SENDER_CARD_IS_SAME_WITH_RECEIVER)) {
                    result.setResultCode(TransferMoneyResult.TransferMoneyResultCode.SENDER_CARD_IS_SAME_WITH_RECEIVER);
                } else if (responseResultCode.equals(RESULT_CODE_INPUT_VALUE_NOT_COMPLETED)) {
                    result.setResultCode(TransferMoneyResult.TransferMoneyResultCode.INPUT_VALUE_NOT_COMPLETED);
                }  else if (responseResultCode.equals(RESULT_CODE_GET_EXCEPTION_FORM_FD)) {
                    result.setResultCode(TransferMoneyResult.TransferMoneyResultCode.GET_EXCEPTION_FORM_FD);
                } else {
                        // An unknown code is logged and mapped to UNEXPECTED_ERROR, while the raw
                        // value stays in responseResultCode for the caller.
                        Log.e("testing", "result_code unexpected: " + responseResultCode);
                        result.setResultCode(TransferMoneyResult.TransferMoneyResultCode.UNEXPECTED_ERROR);
                }
                
                // set messages
                final String chi = XmlUtilities.getNodeValueByXPath(xml, "/result/messages/chi_msg");
                result.setChiMsg(chi);
                final String eng = XmlUtilities.getNodeValueByXPath(xml, "/result/messages/eng_msg");
                result.setEngMsg(eng);
                final String internalMsg = XmlUtilities.getNodeValueByXPath(xml, "/result/messages/internal");
                result.setInternalMsg(internalMsg);
                
            } catch (Exception e) {
                Log.e("testing", "unexpected exception occurs", e);
                // Reading the body can raise a SocketTimeoutException; every other exception here
                // becomes UNEXPECTED_ERROR, and fields set before the throw are kept.
                if (e instanceof SocketTimeoutException) {
                    result.setResultCode(TransferMoneyResult.TransferMoneyResultCode.SOCKET_TIMEOUT);
                } else {
                    result.setResultCode(TransferMoneyResult.TransferMoneyResultCode.UNEXPECTED_ERROR);
                }
            }
        }
        return result;
    }
    
    /**
     * Runs synchronously and returns the result. It is null when the POST returns a null response,
     * since responseHandler returns null for it.
     */
    @Override
    public TransferMoneyResult callAPI(final Context context) {
        
        TransferMoneyResult result;
        if (isInternetConnected(context)) {
            // internet connected
            final List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            
            // req param transfer
            nameValuePairs.add(new BasicNameValuePair("os", "A"));
            nameValuePairs.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
            nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_MODE, mode));
            nameValuePairs.add(new BasicNameValuePair("userIdentityType", userIdentityType));
            // Unlike the first version, the card value travels in the body, and the same value
            // must appear in the signed string.
            nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, encryptCardInfo));
            // This is the value fixed in the constructor, and the signed string uses the same one.
            nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_TIMESTAMP, timestamp));
            
            // Only the first non-null receiver in the order rcvImsi, rcvMsisdn, rcvAccountId is
            // sent. For example, with rcvImsi null and both others set, only rcvMsisdn is added;
            // with all three null, none is added.
            if(rcvImsi != null) {
                nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_IMSI, rcvImsi));
            }
            else{
                if(rcvMsisdn != null) {
                    nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_MSISDN, rcvMsisdn));
                } else {
                    if(rcvAccountId != null) {
                        nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_ACC_ID, rcvAccountId));
                    }
                }
            }

            // amount and eventType are added as given, with no check, and the same values go into
            // the signed string.
            nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_AMOUNT, amount));
            nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_EVENTTYPE, eventType));

            Log.d("testing", "mode=" + mode + "; rcvMsisdn=" + rcvMsisdn + "; rcvImsi=" + rcvImsi + "; rcvAccountId=" + rcvAccountId + "; amount=" + amount + "; eventType=" + eventType);
            Log.d("testing", "https://payments.example/api/v2/card/transferMoneyV2");

            //generate sign
            sign = "amount=" + amount + "&" +
                    REQ_PARM_KEY_CARD + "=" + encryptCardInfo + "&" +
                    REQ_PARM_KEY_EVENTTYPE + "=" + eventType + "&" +
                    REQ_PARM_KEY_MODE + "=" + mode + "&" +
                    "os" + "=" + "A" + "&" +
                    "osVer" + "=" + CommonUtilities.getOSVersion() +
                    (rcvAccountId != null ? "&" + REQ_PARM_KEY_ACC_ID + "=" + rcvAccountId : "") +
                    (rcvMsisdn != null ? "&" + REQ_PARM_KEY_MSISDN + "=" + rcvMsisdn : "") + "&" +
                    REQ_PARM_KEY_TIMESTAMP + "=" + timestamp + "&" +
                    "userIdentityType" + "=" + userIdentityType;

            // The plain string joins key=value pairs with "&", with keys in alphabetical order
            // from amount to userIdentityType. With both receivers null it reads
            // amount=10&card=C&eventType=E&mode=M&os=A&osVer=V&timestamp=T&userIdentityType=U. Any
            // change to a key, value, order or separator gives a different signature, so each
            // value here must match the one added to nameValuePairs.
            Log.d("testing", "sign: " + sign);
            // In the signed string, rcvAccountId and rcvMsisdn appear only when non-null, each
            // with its own leading "&". With rcvMsisdn "X" and rcvAccountId null, the text after
            // osVer reads &rcvMsisdn=X&timestamp=T. rcvImsi never appears in the string. After
            // this line, sign holds the value returned by CryptoServices.
            sign = CryptoServices.generateHmacSha512Signature(sign);
            Log.d("testing", "sign hash: " + sign);
            // sign is added last, after every field it covers is in the list; it is not part of
            // the string it signs.
            nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_SIGN, sign));
            final HttpResponse httpResponse;
            try {
                // The POST goes to a fixed endpoint, with the key store rebuilt on each call from
                // the raw server_cert resource and the password from CommonUtilities.
                httpResponse = HttpUtilities.executeHttpPost("https://payments.example/api/v2/card/transferMoneyV2",           
                                                                                    nameValuePairs, 
                                                                                    HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.server_cert), 
                                                                                    CommonUtilities.retrieveHttpKeystorePassword()));
                
                // Handling the response inside the try means the body is read before the finally
                // block closes the connection.
                result = responseHandler(httpResponse);
            } catch (SocketTimeoutException e) {
                // The two timeout catches must stay before the catch of Exception, since Java
                // rejects a narrower catch after a broader one. Here the result carries only
                // SOCKET_TIMEOUT, with no messages.
                result = new TransferMoneyResult();
                result.setResultCode(TransferMoneyResult.TransferMoneyResultCode.SOCKET_TIMEOUT);
            } catch(ConnectTimeoutException e){
                // A connection that cannot be set up in time gives CONNECTION_TIMEOUT, with no
                // messages.
                result = new TransferMoneyResult();
                result.setResultCode(TransferMoneyResult.TransferMoneyResultCode.CONNECTION_TIMEOUT);
            } catch (Exception e) {
                // Any other exception becomes UNEXPECTED_ERROR. Its message, possibly null, is
                // copied into the English, Chinese and internal message fields.
                e.printStackTrace();
                final String errMsg = e.getMessage();
                result = new TransferMoneyResult();
                result.setResultCode(TransferMoneyResult.TransferMoneyResultCode.UNEXPECTED_ERROR);
                result.setEngMsg(errMsg);
                result.setChiMsg(errMsg);
                result.setInternalMsg(errMsg);
            } finally {
                // This runs after success and after every catch above, so HttpUtilities closes its
                // connection before the method returns.
                HttpUtilities.closeConnection();
            }
        } else {
            // internet not connected
            result = new TransferMoneyResult();
            // With no connectivity, the sign is never computed and no request is sent.
            result.setResultCode(TransferMoneyResult.TransferMoneyResultCode.NO_INTERNET);
        }        
        return result;
    }
}
