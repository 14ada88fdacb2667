/*
 * Updates the push-notification token registered for an encrypted ICCID with an HTTPS PUT and maps
 * the XML reply to an UpdatePushNotificationResult. A constructor stores the values, then callAPI
 * builds form fields from them, puts the ICCID value into the URL path and passes the response to
 * responseHandler. No signature is added to the request or checked on the reply. The result code
 * is read from /result/result_code and the messages from /result/messages.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.UpdatePushNotificationResult;
import com.dortenor.tapandgo.api.model.UpdatePushNotificationResult.UpdatePushNotificationResultCode;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class UpdatePushNotificationAPI extends AbstractAPI {
	
    /**
     * Form field names. Both update identifiers are sent under REQ_PARM_KEY_UPDATE_IDENTIFIER.
     */
    public final static String REQ_PARM_KEY_TOKEN = "token";
    public final static String REQ_PARM_KEY_UPDATE_IDENTIFIER = "updateIdentifier";
    public final static String REQ_PARM_KEY_RESET_IDENTIFIER = "resetIdentifier";
    
    /**
     * Server code mapped to NOTIFICATION_SERVER_NO_RESPONSE, while 0, 0400 and 0404 are compared
     * as literals in responseHandler.
     */
    private String RESULT_CODE_NOTIFICATION_SERVER_NO_RESPONSE = "0445";
    /**
     * Any identifier left null is not added to the form. encryptedICCIDInfo goes into the URL path
     * rather than the form.
     */
    private String token;
    private String encryptedICCIDInfo;
    private String updateIdentifier;
    private String updateIdentifier2;
    private String resetIdentifier;

    /**
     * Five-argument form. updateIdentifier2 stays null, so callAPI sends at most one
     * updateIdentifier field. userIdentityType is a field inherited from AbstractAPI.
     */
    public UpdatePushNotificationAPI(String userIdentityType, String token, String encryptedICCIDInfo, String updateIdentifier, String resetIdentifier) {
    	this.userIdentityType = userIdentityType;
        
    	this.token = token;
    	
    	this.encryptedICCIDInfo = encryptedICCIDInfo;

        this.updateIdentifier = updateIdentifier;
        
        this.resetIdentifier = resetIdentifier;
    }
    
    // variant that sends a second update identifier
    public UpdatePushNotificationAPI(String userIdentityType, String token, String encryptedICCIDInfo, String updateIdentifier, String updateIdentifier2, String resetIdentifier) {
    	// Same assignments as the five-argument form, plus updateIdentifier2.
    	this.userIdentityType = userIdentityType;
        
    	this.token = token;
    	
    	this.encryptedICCIDInfo = encryptedICCIDInfo;

        this.updateIdentifier = updateIdentifier;
        this.updateIdentifier2 = updateIdentifier2;

        this.resetIdentifier = resetIdentifier;
    }

    /**
     * Returns null for a null response. Otherwise the HTTP status is set before the result code is
     * parsed, so the status is present even for unexpected codes.
     */
    @Override
	protected UpdatePushNotificationResult responseHandler(HttpResponse httpResponse) {
    	Log.d("testing", "UpdatePushNotificationAPI, token: " + this.token);
    	Log.d("testing", "UpdatePushNotificationAPI, encryptedICCIDInfo: " + this.encryptedICCIDInfo);
    	UpdatePushNotificationResult result = null;
    	
    	if (httpResponse != null) {
	        try {
	        	// Created before the body is read, so an exception returns this object with
	        	// SOCKET_TIMEOUT or UNEXPECTED_ERROR set, not null.
	        	result = new UpdatePushNotificationResult();
	
	        	String xml = EntityUtils.toString(httpResponse.getEntity());
	        	Log.d("testing", "UpdatePushNotificationAPI, xml: " + xml);
	        	
	        	result.setHttpResultCode(httpResponse.getStatusLine().getStatusCode());

	      		// For example, a result_code of 0445 maps to NOTIFICATION_SERVER_NO_RESPONSE, and
	      		// an unlisted code such as 0500 maps to UNEXPECTED_ERROR. In both cases the raw
	      		// code is kept through setResponseResultCode.
	      		String resultCode = XmlUtilities.getNodeValueByXPath(xml, "/result/result_code");
                result.setResponseResultCode(resultCode);
	      		
	    		if(resultCode != null){
	                if(resultCode.equals("0")){
	                    Log.d("testing", "request success");
	                    result.setResultCode(UpdatePushNotificationResultCode.SUCCESS);
	                }
	                else if(resultCode.equals("0400")){
	                	result.setResultCode(UpdatePushNotificationResultCode.BAD_REQUEST);
	                }
                    else if(resultCode.equals("0404")){
	                	result.setResultCode(UpdatePushNotificationResultCode.NOT_FOUND);
	                }
	                else if (resultCode.equals(RESULT_CODE_NOTIFICATION_SERVER_NO_RESPONSE)){
	                	result.setResultCode(UpdatePushNotificationResultCode.NOTIFICATION_SERVER_NO_RESPONSE);
	                }
	                else{
	                	Log.e("testing", "result_code unexpected: " + resultCode);
	                	result.setResultCode(UpdatePushNotificationResultCode.UNEXPECTED_ERROR);
	                }
	    		}else{
	    			Log.e("testing", "result_code is null");
	    			result.setResultCode(UpdatePushNotificationResultCode.UNEXPECTED_ERROR);
	    		}
	    		
	    		// The messages are read for every code path that reaches here, success included.
	    		result.setChiMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/messages/chi_msg"));
	    		result.setEngMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/messages/eng_msg"));
	    		result.setInternalMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/messages/internal"));
	        }
	        catch (Exception e) {
	            Log.e("testing", "unexpected exception occurs", e);
	            // Only a timeout while reading the body gives SOCKET_TIMEOUT, and any other
	            // exception gives UNEXPECTED_ERROR. A status already set by then stays on the
	            // result.
	            if (e instanceof SocketTimeoutException) {
	            	result.setResultCode(UpdatePushNotificationResultCode.SOCKET_TIMEOUT);
	            } else {
	            	result.setResultCode(UpdatePushNotificationResultCode.UNEXPECTED_ERROR);
	            }
            }
        }
    	
    	return result;
    }
	
	@Override
	public UpdatePushNotificationResult callAPI(Context context) {
		// Stays null only if executeHttpPut returns null, because responseHandler passes null
		// through.
		UpdatePushNotificationResult result = null;

        if (isInternetConnected(context)) {

            List<BasicNameValuePair> reqData = new ArrayList<BasicNameValuePair>();
            
            reqData.add(new BasicNameValuePair(REQ_PARM_KEY_TOKEN, this.token));

            // os is always A, and osVer comes from CommonUtilities.getOSVersion().
            reqData.add(new BasicNameValuePair("os", "A"));
            reqData.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
            
            reqData.add(new BasicNameValuePair("userIdentityType", this.userIdentityType));
            
            // With both identifiers set, the form carries two updateIdentifier entries,
            // updateIdentifier first and then updateIdentifier2.
            if(this.updateIdentifier != null){
            	reqData.add(new BasicNameValuePair(REQ_PARM_KEY_UPDATE_IDENTIFIER, this.updateIdentifier));
            }
            
            if(this.updateIdentifier2 != null){
            	reqData.add(new BasicNameValuePair(REQ_PARM_KEY_UPDATE_IDENTIFIER, this.updateIdentifier2));
            }
            
            if(this.resetIdentifier != null){
            	reqData.add(new BasicNameValuePair(REQ_PARM_KEY_RESET_IDENTIFIER, this.resetIdentifier));
            }
            
            // The encrypted ICCID is inserted into the path as given. For example, a value abc
            // gives .../iccid/abc/notification/pushNotiToken.
            String url = String.format("https://api.wallet.example/walletmt/iccid/%s/notification/pushNotiToken", this.encryptedICCIDInfo);
            
            Log.d("testing", url);

            try {
                // The keystore comes from the raw server_cert resource, which is a different
                // resource from the one the PIN request uses.
                HttpResponse response = HttpUtilities.executeHttpPut(url, reqData,
                        HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.server_cert),
                                CommonUtilities.retrieveHttpKeystorePassword()));
                result = this.responseHandler(response);
            }
            catch (SocketTimeoutException e) {
            	result = new UpdatePushNotificationResult();
            	result.setResultCode(UpdatePushNotificationResultCode.SOCKET_TIMEOUT);
            }
            catch (ConnectTimeoutException e) {
            	result = new UpdatePushNotificationResult();
            	result.setResultCode(UpdatePushNotificationResultCode.CONNECTION_TIMEOUT);
            }
            catch (Exception e) {
            	e.printStackTrace();
            	String errMsg = e.getMessage();
            	result = new UpdatePushNotificationResult();
            	result.setResultCode(UpdatePushNotificationResultCode.UNEXPECTED_ERROR);
            	result.setEngMsg(errMsg);
            	result.setChiMsg(errMsg);
            	result.setInternalMsg(errMsg);
            }
            finally {
                // Called on every path through the try, after responseHandler has consumed the
                // body.
                HttpUtilities.closeConnection();
            }
        }
        else {
        	result = new UpdatePushNotificationResult();
        	// No request is attempted without connectivity. The caller gets NO_INTERNET with no
        	// messages set.
        	result.setResultCode(UpdatePushNotificationResultCode.NO_INTERNET);
        }

        return result;
	}
}
