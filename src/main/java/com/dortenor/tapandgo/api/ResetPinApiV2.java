/*
 * Resets a card's PIN through the signed form of the service. callAPI builds the form parameters
 * and signs them with CryptoServices.generateHmacSha512Signature into the inherited sign field. It
 * then POSTs them with a keystore built from the bundled gateway_server_cert resource and hands
 * the response to responseHandler. responseHandler first checks the reply's content element
 * against the signature the server returns, and only then maps resultCode onto a
 * ResetPinResultCode and reads the messages. Unlike ResetPinAPI, the card reference travels in the
 * body, a caller-supplied timestamp is included, and userIdentityType is not sent.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.ResetPinResultV2;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class ResetPinApiV2 extends AbstractApiV2 {
    
    private String encryptCardInfo;
    
    private String newPin;
    
    private String puk;
    
    /**
     * Result codes matched in responseHandler; the last three have no counterpart in ResetPinAPI.
     */
    protected static final String RESULT_CODE_PUK_NOT_CORRECT = "1T42";
    
    protected static final String RESULT_CODE_INPUT_VALUE_NOT_COMPLETED = "1997";
    
    protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";
    
    protected static final String RESULT_CODE_PSG_PROFILE_NOT_FOUND = "1T01";
    
    protected static final String RESULT_CODE_EXCESS_PUK_FAILURE_LIMIT = "1T99";
    
    protected static final String RESULT_CODE_FAIL_TO_DELETE_PUK_COUNTER_RECORD = "0430";
    
    protected static final String RESULT_CODE_FAIL_TO_INSERT_UPDATE_PUK_COUNTER_RECORD = "0429";
    
    /**
     * These keys are used both as form keys and inside the signed string, so renaming one changes
     * both in step. os, osVer and timestamp are literals in both places and must be kept equal by
     * hand.
     */
    protected final String REQ_PARM_KEY_CARD = "card";
    
    protected final String REQ_PARM_KEY_NEW_PIN = "newPin";
    
    protected final String REQ_PARM_KEY_PUK = "puk";
    
    /**
     * Supplied by the caller and sent unchanged, both as a parameter and in the signed string;
     * nothing here checks its format.
     */
    private String timestamp;
    
    /**
     * No userIdentityType is taken here, and the request does not send one.
     */
    public ResetPinApiV2(String encryptCardInfo,
                       String newPin,
                       String puk,
                       String timestamp) {
        this.encryptCardInfo = encryptCardInfo;
        this.newPin = newPin;
        this.puk = puk;
        this.timestamp = timestamp;
    }
    
    @Override
    protected ResetPinResultV2 responseHandler(HttpResponse response) {
        ResetPinResultV2 apiResult = null;
        if (response != null) {
            try {
                apiResult = new ResetPinResultV2();
                String xml = EntityUtils.toString(response.getEntity());
                Log.d("testing", "ResetPinResultV2, xml: " + xml);
                
                // The content element is taken as raw text through the inherited getXmlTagContent
                // so that it can be hashed; the sign element is read by XPath.
                String contentXml = getXmlTagContent(xml, "content");
                String signXml = XmlUtilities.getNodeValueByXPath(xml, "/result/sign");
                Log.d("testing", "ResetPinResultV2, content xml: " + contentXml);
                Log.d("testing", "ResetPinResultV2, sign xml: " + signXml);
                
                // Matching depends on hashing exactly the content text the server signed, so any
                // change in how that text is extracted makes every reply fail the check.
                String hashSign = CryptoServices.generateHmacSha512Signature(contentXml);
                Log.d("testing", "ResetPinResultV2, hash sign xml: " + hashSign);
                
                // Reject the response when content is present but the signature is missing or does not match
                if (!StringUtilities.isNullOrTrimmedEmpty(contentXml)) {
                    // The local hash is compared with signXml ignoring case. When content is blank
                    // or absent, the whole check is skipped and the reply is parsed without
                    // verification.
                    if (StringUtilities.isNullOrTrimmedEmpty(signXml)
                            || hashSign == null
                            || !hashSign.equalsIgnoreCase(signXml)) {
                        apiResult.setResultCode(ResetPinResultV2.ResetPinResultCode.SIGNATURE_NOT_MATCH);
                        // This early return leaves the HTTP status, the response result code and
                        // all messages unset.
                        return apiResult;
                    }
                }
                
                // From here the flow matches ResetPinAPI, but the code and messages are read from
                // inside the content element under camelCase names.
                apiResult.setHttpResultCode(response.getStatusLine().getStatusCode());
                
                String resultCode = XmlUtilities.getNodeValueByXPath(xml, "/result/content/resultCode");
                apiResult.setResponseResultCode(resultCode);
                if (resultCode != null) {
                    // For example, a verified reply with resultCode 1T99 reaches
                    // EXCESS_PUK_FAILURE_LIMIT. Codes are compared exactly, so 1t99 would become
                    // UNEXPECTED_ERROR.
                    if (resultCode.equals("0")) {
                        Log.d("testing", "request success");
                        apiResult.setResultCode(ResetPinResultV2.ResetPinResultCode.SUCCESS);
                    }
                    else if (resultCode.equals("0400")) {
                        apiResult.setResultCode(ResetPinResultV2.ResetPinResultCode.BAD_REQUEST);
                    }
                    else if (resultCode.equals("0404")) {
                        apiResult.setResultCode(ResetPinResultV2.ResetPinResultCode.NOT_FOUND);
                    }
                    else if (resultCode.equals(RESULT_CODE_PSG_NO_RESPONSE)) {
                        apiResult.setResultCode(ResetPinResultV2.ResetPinResultCode.PSG_NO_RESPONSE);
                    }
                    else if (resultCode.equals(RESULT_CODE_FAIL_TO_INSERT_UPDATE_PUK_COUNTER_RECORD)) {
                        apiResult.setResultCode(ResetPinResultV2.ResetPinResultCode.FAIL_TO_INSERT_UPDATE_PUK_COUNTER_RECORD);
                    }
                    else if (resultCode.equals(RESULT_CODE_FAIL_TO_DELETE_PUK_COUNTER_RECORD)) {
                        apiResult.setResultCode(ResetPinResultV2.ResetPinResultCode.FAIL_TO_DELETE_PUK_COUNTER_RECORD);
                    }
                    else if (resultCode.equals(RESULT_CODE_PSG_PROFILE_NOT_FOUND)) {
                        apiResult.setResultCode(ResetPinResultV2.ResetPinResultCode.PSG_PROFILE_NOT_FOUND);
                    }
                    else if (resultCode.equals(RESULT_CODE_PUK_NOT_CORRECT)) {
                        apiResult.setResultCode(ResetPinResultV2.ResetPinResultCode.PUK_NOT_CORRECT);
                    }
                    else if (resultCode.equals(RESULT_CODE_EXCESS_PUK_FAILURE_LIMIT)) {
                        apiResult.setResultCode(ResetPinResultV2.ResetPinResultCode.EXCESS_PUK_FAILURE_LIMIT);
                    }
                    else if (resultCode.equals(RESULT_CODE_INPUT_VALUE_NOT_COMPLETED)) {
                        apiResult.setResultCode(ResetPinResultV2.ResetPinResultCode.INPUT_VALUE_NOT_COMPLETED);
                    }
                    else {
                        Log.e("testing", "result_code unexpected: " + resultCode);
                        apiResult.setResultCode(ResetPinResultV2.ResetPinResultCode.UNEXPECTED_ERROR);
                    }
                }
                else {
                    Log.e("testing", "result_code is null");
                    apiResult.setResultCode(ResetPinResultV2.ResetPinResultCode.UNEXPECTED_ERROR);
                }
                
                apiResult.setChiMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/chiMsg"));
                apiResult.setEngMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/engMsg"));
                apiResult.setInternalMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/internal"));
            }
            catch (Exception e) {
                Log.e("testing", "unexpected exception occurs", e);
                apiResult.setResultCode(ResetPinResultV2.ResetPinResultCode.UNEXPECTED_ERROR);
            }
        }
        return apiResult;
    }

    @Override
    public ResetPinResultV2 callAPI(Context context) {
        ResetPinResultV2 apiResult;
        if (isInternetConnected(context)) {
            List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
            
            // Added in the same order as the fields of the signed string below, which lists card,
            // newPin, os, osVer, puk and timestamp.
            pairs.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, this.encryptCardInfo));
            pairs.add(new BasicNameValuePair(REQ_PARM_KEY_NEW_PIN, this.newPin));
            pairs.add(new BasicNameValuePair("os", "A"));
            pairs.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
            pairs.add(new BasicNameValuePair(REQ_PARM_KEY_PUK, this.puk));
            pairs.add(new BasicNameValuePair("timestamp", this.timestamp));
            
            // HMAC signature over the request parameters
            sign =  REQ_PARM_KEY_CARD + "=" + this.encryptCardInfo + 
                    "&" + REQ_PARM_KEY_NEW_PIN + "=" + this.newPin + 
                    "&os=A" + 
                    "&osVer=" + CommonUtilities.getOSVersion() + 
                    "&" + REQ_PARM_KEY_PUK + "=" + this.puk + 
                    "&timestamp=" + this.timestamp;
            // For card c, newPin n, osVer v, puk p and timestamp t, the signed text is
            // card=c&newPin=n&os=A&osVer=v&puk=p&timestamp=t, with values inserted as given. Its
            // signature replaces sign and is sent as the final parameter.
            sign = CryptoServices.generateHmacSha512Signature(sign);
            Log.d("testing", "sign hash " + sign);
            pairs.add(new BasicNameValuePair("sign", sign));
           
            Log.d("testing", "https://api.example/walletmt/v2/card/pin/reset");
            
            // A POST to a fixed endpoint; the certificate resource differs from the one
            // ResetPinAPI and RetailPaymentSettingAPI load.
            try {
                HttpResponse response = HttpUtilities
                        .executeHttpPost(
                                "https://api.example/walletmt/v2/card/pin/reset",
                                pairs,
                                HttpUtilities
                                        .getKeyStore(
                                                context.getResources()
                                                        .openRawResource(
                                                                R.raw.gateway_server_cert),
                                                CommonUtilities
                                                        .retrieveHttpKeystorePassword()));
                
                return responseHandler(response);
            }
            catch (SocketTimeoutException e) {
                apiResult = new ResetPinResultV2();
                apiResult.setResultCode(ResetPinResultV2.ResetPinResultCode.SOCKET_TIMEOUT);
            }
            catch (ConnectTimeoutException e) {
                apiResult = new ResetPinResultV2();
                apiResult.setResultCode(ResetPinResultV2.ResetPinResultCode.CONNECTION_TIMEOUT);
            }
            catch (Exception e) {
                e.printStackTrace();
                String unexpectedExceptionMessage = e.getMessage();
                apiResult = new ResetPinResultV2();
                apiResult.setResultCode(ResetPinResultV2.ResetPinResultCode.UNEXPECTED_ERROR);
                apiResult.setEngMsg(unexpectedExceptionMessage);
                apiResult.setChiMsg(unexpectedExceptionMessage);
                apiResult.setInternalMsg(unexpectedExceptionMessage);
            }
            finally {
                HttpUtilities.closeConnection();
            }
        }
        else {
            apiResult = new ResetPinResultV2();
            apiResult.setResultCode(ResetPinResultV2.ResetPinResultCode.NO_INTERNET);
        }
        return apiResult;
    }

}
