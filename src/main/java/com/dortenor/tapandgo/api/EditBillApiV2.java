/*
 * Sends an edit of a bill's description to the server as a signed POST and turns the signed XML
 * reply into an EditBillResultV2. callAPI checks connectivity, builds the form parameters and an
 * HMAC-SHA512 sign over those same fields, posts them over a keystore loaded from the raw
 * server_cert resource, and hands the response to responseHandler. responseHandler first checks
 * the reply's own signature over its content element, and only then maps resultCode to an
 * EditBillResultCode. Transport failures become SOCKET_TIMEOUT, CONNECTION_TIMEOUT,
 * UNEXPECTED_ERROR or NO_INTERNET results. The connection is closed in a finally block after every
 * attempt.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.EditBillResultV2;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * The class <code>EditBillApiV2</code> which is used for editing the bill
 * 
 */
public class EditBillApiV2 extends AbstractApiV2 {
    
    // request parameter keys, the keys are need to be consistent with the API data in server
    protected final String REQ_PARM_KEY_CARD = "card";
    /**
     * These keys name the POST fields and also begin each pair in the signed string, so changing
     * one changes both sides together.
     */
    protected final String REQ_PARM_KEY_ACCOUNT_ID = "accountId";
    protected final String REQ_PARM_KEY_BILL_ID = "billId";
    protected final String REQ_PARM_KEY_DESCRIPTION = "description";
    /**
     * Values from the constructor go unchanged into both the form and the signed string; a null
     * value becomes the text "null" in the signed string because of string concatenation.
     */
    private String encryptedCardInfo;
    private String accountId;
    private String billId;
    private String description;
    
    // response result codes for editing bill
    protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";
    /**
     * Each code is compared with exact String.equals against /result/content/resultCode; "0",
     * "0400" and "0404" are matched as literals in responseHandler.
     */
    protected static final String RESULT_CODE_BPM_NO_RESPONSE = "0452";
    protected static final String RESULT_CODE_BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME = "0461";
    protected static final String RESULT_CODE_BAD_REQUEST_INCORRECT_SIGNATURE = "0462";
    protected static final String RESULT_CODE_THIS_BILL_ACCOUNT_NO_NOT_EXISTS = "8C01";
    protected static final String RESULT_CODE_REQUESTER_IS_NOT_OWNER_OF_THE_BILL = "8C02";
    protected static final String RESULT_CODE_BAD_REQUEST_INVALID_PARAMETERS = "8400";
    protected static final String RESULT_CODE_FAILED_TO_RETRIEVE_INSERT_DATA = "8450";
    protected static final String RESULT_CODE_UNKNOWN_ERROR_8999 = "8999";
    
    /**
     * The class constructor.
     */
    public EditBillApiV2(String encryptedCardInfo, String accountId, String billId, String description, String timestamp){
        // Only stores values; nothing is checked or sent until callAPI. timestamp is an inherited
        // field that callAPI reads.
        this.encryptedCardInfo = encryptedCardInfo;
        this.accountId = accountId;
        this.billId = billId;
        this.description = description;
        this.timestamp = timestamp;
    }
    
    /**
     * The method which is used for processing the result data from server.
     * 
     * @param response The <code>HttpResponse</code>.
     * @return The <code>EditBillResultV2</code> is an edit bill result object which in pre-define model in this application.
     */
    @Override
    protected EditBillResultV2 responseHandler(HttpResponse response){
        String xml = null;
        // Stays null when the response is null, so null is returned. It is created as the first
        // step in the try, so the catch block always has an object to mark.
        EditBillResultV2 editBillResult = null;
        // This local hides the sign field written by callAPI; here it holds the signature the
        // server sent.
        String sign = null;
        
        if(null != response){
            try{
                editBillResult = new EditBillResultV2();
                // The body is read into a string once, and every later XPath query and the hash
                // run on this string.
                xml = EntityUtils.toString(response.getEntity());
                Log.d("testing", "EditBillApiV2, xml: " + xml);
                
                // hash content and compare with the sign
                String contentXml = getXmlTagContent(xml, "content");
                sign = XmlUtilities.getNodeValueByXPath(xml, "/result/sign");
                
                Log.d("testing", "EditBillApiV2, content xml: " + contentXml);
                Log.d("testing", "EditBillApiV2, sign xml: " + sign);
                
                // Uses the same HMAC helper as the request signing in callAPI, so both directions
                // depend on one key setup.
                String signXml = CryptoServices.generateHmacSha512Signature(contentXml);
                
                Log.d("testing", "EditBillApiV2, hash sign xml: " + signXml);
                
                // All four checks must pass: content is not blank, the sign is not blank, the hash
                // is not null, and the two hashes are equal ignoring case. If any check fails, the
                // reply is treated as a signature mismatch.
                if(!StringUtilities.isNullOrTrimmedEmpty(contentXml) && !StringUtilities.isNullOrTrimmedEmpty(sign) && signXml != null && signXml.equalsIgnoreCase(sign)){
                 // the contents are not modified; a modified content is reported as a signature mismatch
                    int responseCode = response.getStatusLine().getStatusCode();
                    // The HTTP status is recorded only after the signature check passes; the
                    // outcome itself comes from resultCode, not from this status.
                    editBillResult.setHttpResultCode(responseCode);
                    String result = XmlUtilities.getNodeValueByXPath(xml, "/result/content/resultCode");
                    // The raw code is kept even when no branch matches, so callers can still read
                    // it when the result is UNEXPECTED_ERROR.
                    editBillResult.setResponseResultCode(result);
                    if(result != null){
                        if(result.equals("0")){
                            Log.d("testing", "request success");
                            editBillResult.setResultCode(EditBillResultV2.EditBillResultCode.SUCCESS);
                            
                        }else if(result.equals("0400")){
                            editBillResult.setResultCode(EditBillResultV2.EditBillResultCode.BAD_REQUEST);
                            
                        }else if(result.equals("0404")){
                            editBillResult.setResultCode(EditBillResultV2.EditBillResultCode.NOT_FOUND);
                            
                        }else if(result.equals(RESULT_CODE_PSG_NO_RESPONSE)){
                            editBillResult.setResultCode(EditBillResultV2.EditBillResultCode.PSG_NO_RESPONSE);
                            
                        }else if(result.equals(RESULT_CODE_BPM_NO_RESPONSE)){
                            editBillResult.setResultCode(EditBillResultV2.EditBillResultCode.BPM_NO_RESPONSE);
                            
                        }else if(result.equals(RESULT_CODE_BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME)){
                            editBillResult.setResultCode(EditBillResultV2.EditBillResultCode.BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME);
                            
                        }else if(result.equals(RESULT_CODE_BAD_REQUEST_INCORRECT_SIGNATURE)){
                            editBillResult.setResultCode(EditBillResultV2.EditBillResultCode.BAD_REQUEST_INCORRECT_SIGNATURE);
                            
                        }else if(result.equals(RESULT_CODE_THIS_BILL_ACCOUNT_NO_NOT_EXISTS)){
                            editBillResult.setResultCode(EditBillResultV2.EditBillResultCode.THIS_BILL_ACCOUNT_NO_NOT_EXISTS);
                            
                        }else if(result.equals(RESULT_CODE_REQUESTER_IS_NOT_OWNER_OF_THE_BILL)){
                            editBillResult.setResultCode(EditBillResultV2.EditBillResultCode.REQUESTER_IS_NOT_OWNER_OF_THE_BILL);
                            
                        }else if(result.equals(RESULT_CODE_BAD_REQUEST_INVALID_PARAMETERS)){
                            editBillResult.setResultCode(EditBillResultV2.EditBillResultCode.BAD_REQUEST_INVALID_PARAMETERS);
                            
                        }else if(result.equals(RESULT_CODE_FAILED_TO_RETRIEVE_INSERT_DATA)){
                            editBillResult.setResultCode(EditBillResultV2.EditBillResultCode.FAILED_TO_RETRIEVE_INSERT_DATA);
                            
                        }else if(result.equals(RESULT_CODE_UNKNOWN_ERROR_8999)){
                            editBillResult.setResultCode(EditBillResultV2.EditBillResultCode.UNKNOWN_ERROR_8999);
                            
                        }else{
                            Log.e("testing", "result_code unexpected: " + result);
                            editBillResult.setResultCode(EditBillResultV2.EditBillResultCode.UNEXPECTED_ERROR);
                        }
                    }else{
                        Log.e("testing", "result_code is null");
                        editBillResult.setResultCode(EditBillResultV2.EditBillResultCode.UNEXPECTED_ERROR);
                    }
                    
                    // Messages are copied for every verified reply, success included.
                    editBillResult.setChiMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/chiMsg"));
                    editBillResult.setEngMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/engMsg"));
                    editBillResult.setInternalMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/internal"));
                    
                }else{
                    // Only the result code is set here; the HTTP code, raw code and messages stay
                    // unset.
                    editBillResult.setResultCode(EditBillResultV2.EditBillResultCode.SIGNATURE_NOT_MATCH);
                }
                
            }catch(Exception e){
                // A failure in parsing or hashing keeps any fields already set and overrides the
                // result code with UNEXPECTED_ERROR.
                Log.e("testing", "unexpected exception occurs", e);
                editBillResult.setResultCode(EditBillResultV2.EditBillResultCode.UNEXPECTED_ERROR);
            }
        }
        return editBillResult;
    }
    
    /**
     * A util method for calling the API
     * 
     * @param context the context of Android APP
     * @return The <code>EditBillResultV2</code> is an edit bill result object which in pre-define model in this application.
     */
    @Override
    public EditBillResultV2 callAPI(Context context){
        // Assigned on every branch below before the return.
        EditBillResultV2 editBillResult;
        
        // step 1. check the network status
        if(this.isInternetConnected(context)){
            
            // step 2. assemble the data which will be sent to server
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            // The parameters are added in the same order as the pairs in the signed string.
            params.add(new BasicNameValuePair(REQ_PARM_KEY_ACCOUNT_ID, accountId));
            params.add(new BasicNameValuePair(REQ_PARM_KEY_BILL_ID, billId));
            params.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, encryptedCardInfo));
            params.add(new BasicNameValuePair(REQ_PARM_KEY_DESCRIPTION, description));
            
            // fixed Parameter
            params.add(new BasicNameValuePair("os", "A"));
            // getOSVersion is called again when building the signed string; both calls must return
            // the same text or the server will see a different signature.
            params.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
            // The timestamp is sent exactly as given to the constructor. The server can answer
            // 0461 for a timestamp outside its valid time, so an object built long before callAPI
            // runs may be rejected.
            params.add(new BasicNameValuePair("timestamp", timestamp));
            
            // The signed string must list the same fields with the same values in this order,
            // joined by & with no encoding and no trailing &. For accountId 7, billId 9, card c,
            // description d and timestamp t it is
            // accountId=7&billId=9&card=c&description=d&os=A&osVer=V&timestamp=t, where V is the
            // OS version.
            sign = REQ_PARM_KEY_ACCOUNT_ID + "=" + accountId + "&";
            sign += REQ_PARM_KEY_BILL_ID + "=" + billId + "&";
            sign += REQ_PARM_KEY_CARD + "=" + encryptedCardInfo + "&";
            sign += REQ_PARM_KEY_DESCRIPTION + "=" + description + "&";
            
            // fixed Parameter
            sign += "os=A" + "&"; 
            sign += "osVer=" + CommonUtilities.getOSVersion() + "&";
            sign += "timestamp=" + timestamp;
            
            Log.d("testing", "sign: " + sign);
            
            // The plain signed string is replaced by its HMAC, and that hash is what gets sent as
            // the sign parameter.
            sign = CryptoServices.generateHmacSha512Signature(sign);
            
            Log.d("testing", "sign hash: " + sign);
            params.add(new BasicNameValuePair("sign", sign));
            
            // The endpoint is fixed and called with POST.
            String baseUrl = "https://wallet.example/walletmt/v2/bill/edit";
            
            Log.d("testing", baseUrl);
            
            // The keystore is rebuilt from the raw server_cert resource on every call, using the
            // password from CommonUtilities.
            try {
                // step 3. call the server and get <code>HttpResponse</code>.
                HttpResponse response = HttpUtilities.executeHttpPost(
                        baseUrl, params, 
                        HttpUtilities.getKeyStore(
                                context.getResources().openRawResource(R.raw.server_cert),
                                CommonUtilities.retrieveHttpKeystorePassword()
                        )
                );
                // step 4. assert that the content of the response is success or not
                editBillResult = this.responseHandler(response);
                
            } catch (SocketTimeoutException ste) {
                // A timeout yields a new result holding only a result code, with no messages.
                editBillResult = new EditBillResultV2();
                editBillResult.setResultCode(EditBillResultV2.EditBillResultCode.SOCKET_TIMEOUT);
                
            } catch (ConnectTimeoutException cte) {
                editBillResult = new EditBillResultV2();
                editBillResult.setResultCode(EditBillResultV2.EditBillResultCode.CONNECTION_TIMEOUT);
                
            } catch (Exception e) {
                // The exception message is copied into all three message fields, so whichever
                // language the UI shows, it displays the same text.
                e.printStackTrace();
                String strMsg = e.getMessage();
                editBillResult = new EditBillResultV2();
                editBillResult.setResultCode(EditBillResultV2.EditBillResultCode.UNEXPECTED_ERROR);
                editBillResult.setEngMsg(strMsg);
                editBillResult.setChiMsg(strMsg);
                editBillResult.setInternalMsg(strMsg);
                
            } finally {
                // step 5. close the network connection.
                HttpUtilities.closeConnection();
            }
            
        } else {
            // No request is made when there is no connection.
            editBillResult = new EditBillResultV2();
            editBillResult.setResultCode(EditBillResultV2.EditBillResultCode.NO_INTERNET);
        }
        
        // The result can be null only when executeHttpPost returns a null response, because
        // responseHandler returns null in that case.
        return editBillResult;
    }
}
