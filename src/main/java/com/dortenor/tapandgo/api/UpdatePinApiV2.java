/*
 * Sends a PIN change for a card as a signed HTTPS POST and turns the XML reply into an
 * UpdatePinResultV2. callAPI checks connectivity, builds the form fields, signs them with
 * HMAC-SHA512, posts them and passes the response to responseHandler. responseHandler checks the
 * reply's own signature before it reads any result code. No connectivity, timeouts and exceptions
 * during the request each give a result object with a matching code, while a null HTTP response
 * gives null.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.UpdatePinResultV2;
import com.dortenor.tapandgo.api.model.UpdatePinResultV2.UpdatePinResultCode;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

//v2/card/pin/update
public class UpdatePinApiV2 extends AbstractApiV2 {
	
	/**
	 * Form field names used in callAPI. The same names are also written out as literals in the
	 * signed string, so renaming one here without changing that string makes the signature cover
	 * different names than the ones sent.
	 */
	protected final String REQ_PARM_KEY_CARD            = "card"		; // encrypted card info
    protected final String REQ_PARM_KEY_OLD_PIN			= "oldPin"		; // the current pin
    protected final String REQ_PARM_KEY_NEW_PIN			= "newPin"		; // the new pin
    
    // result code
	protected static final String RESULT_CODE_PSG_NO_RESPONSE                = "0444"; // psg no response
	/**
	 * Server result codes beyond the generic 0, 0400 and 0404, each mapped to its own
	 * UpdatePinResultCode in responseHandler.
	 */
	protected static final String RESULT_CODE_PSG_PROFILE_NOT_FOUND          = "1S01";
    protected static final String RESULT_CODE_OLD_PIN_NOT_CORRECT            = "1S40";
    protected static final String RESULT_CODE_INPUT_VALUE_NOT_COMPLETED      = "1997";

    
    /**
     * Request values kept from construction until callAPI. Each is both sent as a field and
     * included in the signed string.
     */
    private String encryptCardInfo;
    private String oldPin;
    private String newPin;
    private String timestamp;
    
    public UpdatePinApiV2(String encryptCardInfo,
    											String oldPin, 
    											String newPin,
    											String timestamp){
    	
    	this.encryptCardInfo = encryptCardInfo;

        this.oldPin = oldPin;

        this.newPin = newPin;
        this.timestamp = timestamp;

    }

    /**
     * For a non-null response, the reply must carry a non-blank content element and a /result/sign
     * value. That value must equal, ignoring case, the HMAC-SHA512 of the content. Otherwise
     * SIGNATURE_NOT_MATCH is returned before the HTTP status or result code is read.
     */
    @Override
	protected UpdatePinResultV2 responseHandler(HttpResponse httpResponse) {
    	// Stays null only when httpResponse is null. Once the try starts, an exception returns the
    	// result with SOCKET_TIMEOUT or UNEXPECTED_ERROR as its result code.
    	UpdatePinResultV2 result = null;
    	
    	if (httpResponse != null) {
	        try {
	        	result = new UpdatePinResultV2();
	
	        	String xml = EntityUtils.toString(httpResponse.getEntity());
	        	Log.d("testing", "UpdatePinResultV2, xml: " + xml);
	        	
	        	// The HMAC below is computed over this extracted content string, and the expected
	        	// value comes from the sign element beside it.
	        	String contentXml = getXmlTagContent(xml, "content");
                String signXml = XmlUtilities.getNodeValueByXPath(xml, "/result/sign");
	        	Log.d("testing", "UpdatePinResultV2, content xml: " + contentXml);
                Log.d("testing", "UpdatePinResultV2, sign xml: " + signXml);

                String hashSignXml = CryptoServices.generateHmacSha512Signature(contentXml);
	        	Log.d("testing", "UpdatePinResultV2, hash sign xml: " + hashSignXml);

                if (StringUtilities.isNullOrTrimmedEmpty(contentXml) ||
                        StringUtilities.isNullOrTrimmedEmpty(signXml) ||
                        hashSignXml == null ||
                        !hashSignXml.equalsIgnoreCase(signXml)
                        )
                {
                    // check signature
                    result.setResultCode(UpdatePinResultCode.SIGNATURE_NOT_MATCH);
                    return result;
                }
	        	
	        	// Set only after the signature check passes, so this setter is never called for a
	        	// SIGNATURE_NOT_MATCH result.
	        	result.setHttpResultCode(httpResponse.getStatusLine().getStatusCode());

	      		// The raw code is kept even when it maps to UNEXPECTED_ERROR. For example, a reply
	      		// code of 1S99 gives UNEXPECTED_ERROR with responseResultCode 1S99.
	      		String resultCode = XmlUtilities.getNodeValueByXPath(xml, "/result/content/resultCode");
                result.setResponseResultCode(resultCode);
	      		
	    		if(resultCode != null){
	                if(resultCode.equals("0")){
	                    Log.d("testing", "request success");
	                    result.setResultCode(UpdatePinResultCode.SUCCESS);
	                }
	                else if(resultCode.equals("0400")){
	                	result.setResultCode(UpdatePinResultCode.BAD_REQUEST);
	                }
	                else if (resultCode.equals("0404")){
	                	result.setResultCode(UpdatePinResultCode.NOT_FOUND);
	                }
	                else if (resultCode.equals(RESULT_CODE_PSG_NO_RESPONSE)) {
	                    result.setResultCode(UpdatePinResultCode.PSG_NO_RESPONSE);
	                }
	                else if (resultCode.equals(RESULT_CODE_PSG_PROFILE_NOT_FOUND)) {
	                    result.setResultCode(UpdatePinResultCode.PSG_PROFILE_NOT_FOUND);
	                }
	                else if (resultCode.equals(RESULT_CODE_OLD_PIN_NOT_CORRECT)) {
	                    result.setResultCode(UpdatePinResultCode.OLD_PIN_NOT_CORRECT);
	                }
	                else if (resultCode.equals(RESULT_CODE_INPUT_VALUE_NOT_COMPLETED)) {
	                    result.setResultCode(UpdatePinResultCode.INPUT_VALUE_NOT_COMPLETED);
	                } else{
	                	Log.e("testing", "result_code unexpected: " + resultCode);
	                	result.setResultCode(UpdatePinResultCode.UNEXPECTED_ERROR);
	                }
	    		}else{
	    			Log.e("testing", "result_code is null");
	    			result.setResultCode(UpdatePinResultCode.UNEXPECTED_ERROR);
	    		}
	    		
	    		// The messages are read for every path that gets past the signature check, success
	    		// included.
	    		result.setChiMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/chiMsg"));
	    		result.setEngMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/engMsg"));
	    		result.setInternalMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/internal"));
	        }
	        catch (Exception e) {
	            Log.e("testing", "unexpected exception occurs", e);
	            // Only a timeout while reading the body arrives here as SocketTimeoutException.
	            // Any other exception becomes UNEXPECTED_ERROR, and an HTTP status already set
	            // stays on the result.
	            if (e instanceof SocketTimeoutException) {
	            	result.setResultCode(UpdatePinResultCode.SOCKET_TIMEOUT);
	            } else {
	            	result.setResultCode(UpdatePinResultCode.UNEXPECTED_ERROR);
	            }
            }
        }
    	
    	return result;
    }
	
	@Override
	public UpdatePinResultV2 callAPI(Context context) {
		// Stays null only if executeHttpPost returns null, because responseHandler passes null
		// through.
		UpdatePinResultV2 result = null;

        if (isInternetConnected(context)) {

            // The fields go in the order card, newPin, oldPin, os, osVer, timestamp, and sign is
            // added last. os is always A.
            List<BasicNameValuePair> reqData = new ArrayList<BasicNameValuePair>();
            reqData.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, encryptCardInfo));
            reqData.add(new BasicNameValuePair(REQ_PARM_KEY_NEW_PIN, newPin));
            reqData.add(new BasicNameValuePair(REQ_PARM_KEY_OLD_PIN, oldPin));
            reqData.add(new BasicNameValuePair("os", "A"));
            reqData.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
            reqData.add(new BasicNameValuePair("timestamp", timestamp));


            String url = "https://api.wallet.example/walletmt/v2/card/pin/update";

            // the signed string lists the parameters in the same order as they are sent
            sign = "card=" + encryptCardInfo + "&newPin=" + newPin + "&oldPin=" + oldPin + "&os=A&osVer="
                    + CommonUtilities.getOSVersion() + "&timestamp=" + timestamp;
            // The inherited sign field first holds the plain string and then its HMAC-SHA512. The
            // sign field is appended after hashing, so it is not part of its own input.
            sign = CryptoServices.generateHmacSha512Signature(sign);
            Log.d("testing", "sign hash " + sign);

            reqData.add(new BasicNameValuePair("sign", sign));

            Log.d("testing", url);

            try {
                // On every call the TLS keystore is loaded from the raw gateway_server_cert
                // resource, using the password from CommonUtilities.
                HttpResponse response = HttpUtilities.executeHttpPost(url, reqData,
                        HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.gateway_server_cert),
                                CommonUtilities.retrieveHttpKeystorePassword()));
                result = this.responseHandler(response);
            }
            catch (SocketTimeoutException e) {
            	result = new UpdatePinResultV2();
            	result.setResultCode(UpdatePinResultCode.SOCKET_TIMEOUT);
            }
            catch (ConnectTimeoutException e) {
            	result = new UpdatePinResultV2();
            	result.setResultCode(UpdatePinResultCode.CONNECTION_TIMEOUT);
            }
            catch (Exception e) {
            	e.printStackTrace();
            	String errMsg = e.getMessage();
            	result = new UpdatePinResultV2();
            	result.setResultCode(UpdatePinResultCode.UNEXPECTED_ERROR);
            	result.setEngMsg(errMsg);
            	result.setChiMsg(errMsg);
            	result.setInternalMsg(errMsg);
            }
            finally {
                // Runs after success and after each caught exception. By then responseHandler has
                // already read the body.
                HttpUtilities.closeConnection();
            }
        }
        else {
        	result = new UpdatePinResultV2();
        	result.setResultCode(UpdatePinResultCode.NO_INTERNET);
        }

        return result;
	}
}
