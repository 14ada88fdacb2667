/*
 * Sends a card account's new nationality as a signed HTTPS form POST and turns the signed XML
 * reply into an UpdateAccountNationalityResultV2. callAPI builds five form pairs, hashes the same
 * fields with HMAC-SHA512 into the inherited sign field, and posts them using a key store loaded
 * from a raw certificate resource. It then hands the response to responseHandler, which checks the
 * reply's own HMAC over its content element before mapping the server's result code to an enum
 * value. Timeouts, other exceptions and no connectivity become result objects with their own
 * codes, while a null response gives a null result.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.UpdateAccountNationalityResultV2;
import com.dortenor.tapandgo.api.model.UpdateAccountNationalityResultV2.UpdateAccountNationalityResultCode;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;

import java.net.SocketTimeoutException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class UpdateAccountNationalityApiV2 extends AbstractApiV2 {
    
    /**
     * Server result codes are compared with equals, so case and leading zeros must match exactly;
     * for example "0444" maps to PSG_NO_RESPONSE but "444" falls through to UNEXPECTED_ERROR.
     */
    protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";
	protected static final String RESULT_CODE_PROFILE_NOT_FOUND = "1H01";
	protected static final String RESULT_CODE_PROFILE_NOT_MATCH = "1H02";
	protected static final String RESULT_CODE_ACCOUNT_NO_ACTIVE_CARD_ENROLLMENT = "1H09";
	protected static final String RESULT_CODE_EMAIL_FORMAT_NOT_VALID = "1H16";
	protected static final String RESULT_CODE_NATIONALITY_CODE_NOT_FOUND = "1H19";
	protected static final String RESULT_CODE_INPUT_VALUE_NOT_COMPLETED = "1997";
	protected static final String RESULT_CODE_GET_EXCEPTION_FORM_FD = "1999";

    /**
     * Each key is used both as a posted field name and in the signed string, so renaming it here
     * keeps the two in step.
     */
    protected final String REQ_PARM_KEY_CARD = "card";
    protected final String REQ_PARM_KEY_NATIONALITY = "nationality";
    
    private String encryptedCardInfo;
    private String nationality;
    
    /**
     * Values are stored without checks, and the caller-supplied timestamp goes into the inherited
     * field, where it is both posted and covered by the sign.
     */
    public UpdateAccountNationalityApiV2(String encryptedCardInfo, String nationality, String timestamp) {
        
        this.encryptedCardInfo = encryptedCardInfo;
        this.nationality = nationality;
        this.timestamp = timestamp;
    }
    
    @Override
    protected UpdateAccountNationalityResultV2 responseHandler(HttpResponse httpResponse) {
        
        // Stays null when httpResponse is null. If parsing throws after this object is created,
        // the partly filled object is returned with whatever fields were already set and
        // SOCKET_TIMEOUT or UNEXPECTED_ERROR as its result code.
        UpdateAccountNationalityResultV2 result = null;
        
        if (httpResponse != null) {
            try {
                result = new UpdateAccountNationalityResultV2();
                
                // The body is read into one string, and every later XPath lookup parses that same
                // string.
                String xml = EntityUtils.toString(httpResponse.getEntity());
                Log.d("testing", "UpdateAccountNationalityApiV2, xml: " + xml);

                // check signature
                String signedContent = this.getXmlTagContent(xml, "content");
                // The sign is the text of /result/sign, a sibling of the content element. The
                // content is taken with getXmlTagContent, and that string is what gets hashed
                // below.
                String signature = XmlUtilities.getNodeValueByXPath(xml, "/result/sign");
                Log.d("testing", "UpdateAccountNationalityApiV2, content xml: " + signedContent);
                Log.d("testing", "UpdateAccountNationalityApiV2, sign xml: " + signature);
                
                // A missing or blank content or sign ends handling here, so the result holds only
                // SIGNATURE_NOT_MATCH, with no HTTP status and no messages.
                if (StringUtilities.isNullOrTrimmedEmpty(signedContent) ||
                    StringUtilities.isNullOrTrimmedEmpty(signature)) {
                    result.setResultCode(UpdateAccountNationalityResultCode.SIGNATURE_NOT_MATCH);
                    
                    return result;
                }
                
                String hashSignedContent = CryptoServices.generateHmacSha512Signature(signedContent);
                Log.d("testing", "UpdateAccountNationalityApiV2, hash sign xml: " + hashSignedContent);
                
                // A null local hash counts as a mismatch. The comparison ignores letter case, so a
                // sign that differs from the local hash only in case still passes.
                if (hashSignedContent == null ||
                    !hashSignedContent.equalsIgnoreCase(signature)) {
                    result.setResultCode(UpdateAccountNationalityResultCode.SIGNATURE_NOT_MATCH);
                    
                    return result;
                }
                
                // The HTTP status is recorded only once the signature passes, and it plays no part
                // in choosing the result code. A 500 reply whose resultCode is "0" is still
                // SUCCESS.
                result.setHttpResultCode(httpResponse.getStatusLine().getStatusCode());
                
                String resultCode = XmlUtilities.getNodeValueByXPath(xml, "/result/content/resultCode");
                // The raw code is kept even when it is unknown. A reply of "1H20" gives
                // UNEXPECTED_ERROR with responseResultCode "1H20".
                result.setResponseResultCode(resultCode);
                if (resultCode != null) {
                    if (resultCode.equals("0")) {
                        Log.d("testing", "request success");
                        result.setResultCode(UpdateAccountNationalityResultCode.SUCCESS);
                    } else if (resultCode.equals("0400")) {
                        result.setResultCode(UpdateAccountNationalityResultCode.BAD_REQUEST);
                    } else if (resultCode.equals("0404")) {
                        result.setResultCode(UpdateAccountNationalityResultCode.NOT_FOUND);
                    } else if (resultCode.equals(RESULT_CODE_PSG_NO_RESPONSE)) {
                        result.setResultCode(UpdateAccountNationalityResultCode.PSG_NO_RESPONSE);
                    } else if (resultCode.equals(RESULT_CODE_PROFILE_NOT_FOUND)) {
                    	result.setResultCode(UpdateAccountNationalityResultCode.PROFILE_NOT_FOUND);
                    } else if (resultCode.equals(RESULT_CODE_PROFILE_NOT_MATCH)) {
                    	result.setResultCode(UpdateAccountNationalityResultCode.PROFILE_NOT_MATCH);
                    } else if (resultCode.equals(RESULT_CODE_ACCOUNT_NO_ACTIVE_CARD_ENROLLMENT)) {
                    	result.setResultCode(UpdateAccountNationalityResultCode.ACCOUNT_NO_ACTIVE_CARD_ENROLLMENT);
                    } else if (resultCode.equals(RESULT_CODE_EMAIL_FORMAT_NOT_VALID)) {
                    	result.setResultCode(UpdateAccountNationalityResultCode.EMAIL_FORMAT_NOT_VALID);
                    } else if (resultCode.equals(RESULT_CODE_NATIONALITY_CODE_NOT_FOUND)) {
                    	result.setResultCode(UpdateAccountNationalityResultCode.NATIONALITY_CODE_NOT_FOUND);
                    } else if (resultCode.equals(RESULT_CODE_INPUT_VALUE_NOT_COMPLETED)) {
                    	result.setResultCode(UpdateAccountNationalityResultCode.INPUT_VALUE_NOT_COMPLETED);
                    } else if (resultCode.equals(RESULT_CODE_GET_EXCEPTION_FORM_FD)) {
                    	result.setResultCode(UpdateAccountNationalityResultCode.GET_EXCEPTION_FORM_FD);
                    } else {
                        Log.e("testing", "result_code unexpected: " + resultCode);
                        result.setResultCode(UpdateAccountNationalityResultCode.UNEXPECTED_ERROR);
                    }
                } else {
                    Log.e("testing", "result_code is null");
                    result.setResultCode(UpdateAccountNationalityResultCode.UNEXPECTED_ERROR);
                }
                
                // The three messages are read whatever result code was chosen, including
                // UNEXPECTED_ERROR.
                result.setChiMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/chiMsg"));
                result.setEngMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/engMsg"));
                result.setInternalMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/internal"));
            } catch (Exception ex) {
                Log.e("testing", "unexpected exception occurs", ex);
                // A timeout while reading the entity is reported as SOCKET_TIMEOUT. Any fields set
                // before the exception stay on the returned object.
                if (ex instanceof SocketTimeoutException) {
                    result.setResultCode(UpdateAccountNationalityResultCode.SOCKET_TIMEOUT);
                } else {
                    result.setResultCode(UpdateAccountNationalityResultCode.UNEXPECTED_ERROR);
                }
            }
        }

        return result;
    }
    
    @Override
    public UpdateAccountNationalityResultV2 callAPI(Context context) {
        
        UpdateAccountNationalityResultV2 result;
        
        // When offline, nothing is built or sent and only NO_INTERNET is returned.
        if (isInternetConnected(context)) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, encryptedCardInfo));
            nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_NATIONALITY, nationality));
            nameValuePairs.add(new BasicNameValuePair("os", "A"));
            nameValuePairs.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
            nameValuePairs.add(new BasicNameValuePair("timestamp", timestamp));
            
            // The signed string has the same five fields in the same order as the posted pairs,
            // joined as key=value with '&'. Values are used raw, not URL-encoded, for example
            // card=C&nationality=N&os=A&osVer=V&timestamp=T. Any field added to or reordered in
            // the pairs must change here too, or the sign will not cover what is posted.
            sign = REQ_PARM_KEY_CARD + "=" + encryptedCardInfo + "&" +
            	   REQ_PARM_KEY_NATIONALITY + "=" + nationality + "&" +
				   "os" + "=" + "A" + "&" +
				   "osVer" + "=" + CommonUtilities.getOSVersion() + "&" +
				   "timestamp" + "=" + timestamp;
			Log.d("testing", "sign " + sign);
			// The sign field first holds the plain joined string and is then replaced by its hash,
			// so after the call the object keeps the hash.
			sign = CryptoServices.generateHmacSha512Signature(sign);
	        Log.d("testing", "sign hash " + sign);
            
            // The sign is added last, after hashing, so it is posted but is not part of the text
            // it covers.
            nameValuePairs.add(new BasicNameValuePair("sign", sign));

            String apiEndpoint = "https://api.example/walletmt/v2/card/account/updateNationality";
            Log.d("testing", apiEndpoint);
            
            KeyStore keyStore;
            try {
                // The certificate resource and keystore password are loaded on every call, and the
                // store is passed to the POST for the TLS connection.
                keyStore = HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.gateway_server_cert), CommonUtilities.retrieveHttpKeystorePassword());

                HttpResponse httpResponse = HttpUtilities.executeHttpPost(apiEndpoint, nameValuePairs, keyStore);

                result = responseHandler(httpResponse);
            } catch (SocketTimeoutException ex) {
                result = new UpdateAccountNationalityResultV2();
                result.setResultCode(UpdateAccountNationalityResultCode.SOCKET_TIMEOUT);
            } catch (ConnectTimeoutException ex) {
                result = new UpdateAccountNationalityResultV2();
                result.setResultCode(UpdateAccountNationalityResultCode.CONNECTION_TIMEOUT);
            } catch (Exception ex) {
                ex.printStackTrace();
                String msg = ex.getMessage();
                result = new UpdateAccountNationalityResultV2();
                result.setResultCode(UpdateAccountNationalityResultCode.UNEXPECTED_ERROR);
                result.setEngMsg(msg);
                result.setChiMsg(msg);
                result.setInternalMsg(msg);
            } finally {
                // This runs after responseHandler has already read the whole entity, so closing
                // the connection cannot cut off the body.
                HttpUtilities.closeConnection();
            }
        } else {
            result = new UpdateAccountNationalityResultV2();
            result.setResultCode(UpdateAccountNationalityResultCode.NO_INTERNET);
        }
        
        return result;
    }
}
