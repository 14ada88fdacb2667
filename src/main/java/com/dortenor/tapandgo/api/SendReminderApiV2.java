/*
 * Sends a split-bill reminder request to the wallet server and checks the signed XML reply,
 * producing a SendReminderResultV2. callAPI puts the card, msisdn, bill id and caller-supplied
 * timestamp into POST form fields. It also builds a fixed-order string from the same values,
 * hashes it with HMAC-SHA512 into the inherited sign field, and appends that as a "sign"
 * parameter. responseHandler recomputes the HMAC over the reply's content element and rejects a
 * mismatch before it reads the result code. It then maps resultCode to a SendReminderResultCode
 * and reads the messages from inside content.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.SendReminderResultV2;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class SendReminderApiV2 extends AbstractApiV2 {
    /**
     * Body result codes with named outcomes; "0", "0400" and "0404" are matched as literals in
     * responseHandler.
     */
    protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444"; //PSG No Response
    protected static final String RESULT_CODE_BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME = "0461"; 
    protected static final String RESULT_CODE_BAD_REQUEST_INCORRECT_SIGNATURE = "0462"; 
    protected static final String RESULT_CODE_USER_IS_NOT_THE_OWNER_OF_THE_SPLIT_BILL = "0465"; 
    
    public static final String SMS_LANGUAGE_CHINESE = "E";
    public static final String SMS_LANGUAGE_ENGLISH = "E";
    
    /**
     * Each value goes both into the form fields and into the signed string; the server may answer
     * 0461 when the timestamp is outside its valid range.
     */
    private String encryptCardInfo;
    private String msisdn;
    private String splitBillId;
    private String timestamp;
    
    /**
     * Parameter names shared by the form fields and the signed string, so both spell each key the
     * same way.
     */
    protected final String REQ_PARM_KEY_CARD = "card";
    protected final String REQ_PARM_KEY_SPLIT_BILL_ID = "splitBillId";
    protected final String REQ_PARM_KEY_MSISDN = "msisdn";
    
    public SendReminderApiV2(String encryptCardInfo, String splitBillId, String msisdn, String timestamp) {
        this.encryptCardInfo = encryptCardInfo;
        this.splitBillId = splitBillId;
        this.msisdn = msisdn;
        this.timestamp = timestamp;
    }
    
    @Override
    protected SendReminderResultV2 responseHandler(HttpResponse response) {
        // Null only when response is null; otherwise it is created before anything that can throw.
        SendReminderResultV2 sendReminderResultV2 = null;

        if (response != null) {
            try {
                sendReminderResultV2 = new SendReminderResultV2();

                String xml = EntityUtils.toString(response.getEntity());
                Log.d("testing", "SendReminderApiV2, xml: "+xml);

                // The content element is taken as raw text by the inherited getXmlTagContent, and
                // the HMAC is computed over exactly that text; sign is read as a node value
                // instead.
                String contentXml = getXmlTagContent(xml, "content");
                String signXml = XmlUtilities.getNodeValueByXPath(xml, "/result/sign"); 
                
                Log.d("testing", "SendReminderApiV2, content xml: "+contentXml);
                Log.d("testing", "SendReminderApiV2, sign xml: "+signXml);
                
                // Compared case-insensitively below, so a difference only in letter case between
                // the local hash and the server's sign still counts as a match.
                String signXmlHash = CryptoServices.generateHmacSha512Signature(contentXml);
                
                Log.d("testing", "SendReminderApiV2, hash sign xml: "+signXmlHash);
                // Verification runs only when content is non-blank; blank content skips the check
                // and goes straight to result-code parsing.
                if (!StringUtilities.isNullOrTrimmedEmpty(contentXml)) {
                    // A missing sign or a differing hash returns at once with SIGNATURE_NOT_MATCH;
                    // the HTTP status, raw result code and messages stay unset in that case.
                    if (StringUtilities.isNullOrTrimmedEmpty(signXml) || !signXmlHash.equalsIgnoreCase(signXml)) {
                        sendReminderResultV2.setResultCode(SendReminderResultV2.SendReminderResultCode.SIGNATURE_NOT_MATCH);
                        return sendReminderResultV2;
                    }
                }
                
                sendReminderResultV2.setHttpResultCode(response.getStatusLine().getStatusCode());

                // Unlike the V1 APIs, result nodes use camelCase and sit under /result/content,
                // the same element that was verified.
                String resultCode= XmlUtilities.getNodeValueByXPath(xml, "/result/content/resultCode");
                sendReminderResultV2.setResponseResultCode(resultCode);
                
                // Exact, case-sensitive match; an unknown code keeps its raw value in
                // responseResultCode and maps to UNEXPECTED_ERROR.
                if (resultCode!=null) {
                    if (resultCode.equals("0")) { //Success
                        Log.d("testing", "request success");
                        sendReminderResultV2.setResultCode(SendReminderResultV2.SendReminderResultCode.SUCCESS);
                    } else if (resultCode.equals("0400")) { //BAD Request
                        sendReminderResultV2.setResultCode(SendReminderResultV2.SendReminderResultCode.BAD_REQUEST);
                    } else if (resultCode.equals("0404")) { //Resource not Found
                        sendReminderResultV2.setResultCode(SendReminderResultV2.SendReminderResultCode.NOT_FOUND);
                    } else if (resultCode.equals(RESULT_CODE_PSG_NO_RESPONSE)) { // PSG No Response
                        sendReminderResultV2.setResultCode(SendReminderResultV2.SendReminderResultCode.PSG_NO_RESPONSE);
                    } else if (resultCode.equals(RESULT_CODE_BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME)) { // Timestamp is outside the valid time range.
                        sendReminderResultV2.setResultCode(SendReminderResultV2.SendReminderResultCode.BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME);
                    } else if (resultCode.equals(RESULT_CODE_BAD_REQUEST_INCORRECT_SIGNATURE)) { // Incorrect signature
                        sendReminderResultV2.setResultCode(SendReminderResultV2.SendReminderResultCode.BAD_REQUEST_INCORRECT_SIGNATURE);
                    } else if (resultCode.equals(RESULT_CODE_USER_IS_NOT_THE_OWNER_OF_THE_SPLIT_BILL)) {
                        sendReminderResultV2.setResultCode(SendReminderResultV2.SendReminderResultCode.USER_IS_NOT_THE_OWNER_OF_THE_SPLIT_BILL);
                    } else {
                        Log.e("testing", "result_code unexpected: "+resultCode);
                        sendReminderResultV2.setResultCode(SendReminderResultV2.SendReminderResultCode.UNEXPECTED_ERROR);
                    }
                } else {
                    Log.e("testing", "result_code is null");
                    sendReminderResultV2.setResultCode(SendReminderResultV2.SendReminderResultCode.UNEXPECTED_ERROR);
                }
                // Messages come from the verified content block and are read for every outcome
                // reached here.
                sendReminderResultV2.setChiMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/chiMsg"));
                sendReminderResultV2.setEngMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/engMsg"));
                sendReminderResultV2.setInternalMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/internal"));
            } catch (Exception e) {
                // A SocketTimeoutException while reading the body becomes SOCKET_TIMEOUT, and
                // anything else becomes UNEXPECTED_ERROR; fields set earlier are kept.
                Log.e("testing", "unexpected exception occurs", e);
                if (e instanceof SocketTimeoutException) {
                    sendReminderResultV2.setResultCode(SendReminderResultV2.SendReminderResultCode.SOCKET_TIMEOUT);
                } else {
                    sendReminderResultV2.setResultCode(SendReminderResultV2.SendReminderResultCode.UNEXPECTED_ERROR);
                }
            }
        }
        return sendReminderResultV2;
    }
    
    @Override
    public SendReminderResultV2 callAPI(Context context) {
        SendReminderResultV2 sendReminderResultV2 = null;

        // When offline, nothing is signed or sent and the result carries only NO_INTERNET.
        if (isInternetConnected(context)) {
            String url = "https://wallet.example/walletmt/v2/splitBill/sendReminder";

            // Form field order: msisdn, card, os, osVer, splitBillId, timestamp, then sign last.
            List<BasicNameValuePair> listNameValuePair = new ArrayList<BasicNameValuePair>();
            listNameValuePair.add(new BasicNameValuePair(REQ_PARM_KEY_MSISDN, msisdn));
            listNameValuePair.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, encryptCardInfo));
            listNameValuePair.add(new BasicNameValuePair("os", "A"));
            listNameValuePair.add(new BasicNameValuePair("osVer", CommonUtilities
                    .getOSVersion()));
            listNameValuePair.add(new BasicNameValuePair(REQ_PARM_KEY_SPLIT_BILL_ID, splitBillId));
            listNameValuePair.add(new BasicNameValuePair("timestamp", timestamp));

            // The signed string has its own fixed order, card, msisdn, os, osVer, splitBillId,
            // timestamp, with raw values joined by "&", for example
            // "card=X&msisdn=Y&os=A&osVer=V&splitBillId=Z&timestamp=T"; reordering keys or
            // changing a value changes the hash.
            sign = REQ_PARM_KEY_CARD + "=" + encryptCardInfo + "&";
            sign += REQ_PARM_KEY_MSISDN + "=" + msisdn + "&";
            sign += "os=A&";
            // getOSVersion is called again here, so it must return the same value it gave for the
            // form field or the signature will not match what was sent.
            sign += "osVer=" + CommonUtilities.getOSVersion() + "&";
            sign += REQ_PARM_KEY_SPLIT_BILL_ID + "=" + splitBillId + "&";
            sign += "timestamp=" + timestamp;
            
            Log.d("testing", "sign: " + sign);
            // Overwrites the inherited sign field with the HMAC-SHA512 of the plain string, so the
            // instance keeps the last signature it computed.
            sign = CryptoServices.generateHmacSha512Signature(sign);
            Log.d("testing", "sign hash: " + sign);
            // The sign parameter itself is not part of the string it signs.
            listNameValuePair.add(new BasicNameValuePair("sign", sign));
            
            Log.d("testing", url);
            try {
                // The form fields are sent as a POST, using the keystore loaded from the raw
                // server_cert resource with the password from CommonUtilities.
                HttpResponse response = HttpUtilities.executeHttpPost(
                        url,
                        listNameValuePair, HttpUtilities.getKeyStore(context
                                .getResources().openRawResource(R.raw.server_cert),
                                CommonUtilities.retrieveHttpKeystorePassword()));
                
                // Returns null here only if executeHttpPost gave back a null response.
                sendReminderResultV2 = responseHandler(response);
            } catch (SocketTimeoutException e) {
                sendReminderResultV2 = new SendReminderResultV2();
                sendReminderResultV2.setResultCode(SendReminderResultV2.SendReminderResultCode.SOCKET_TIMEOUT);
            } catch (ConnectTimeoutException e) {
                sendReminderResultV2 = new SendReminderResultV2();
                sendReminderResultV2.setResultCode(SendReminderResultV2.SendReminderResultCode.CONNECTION_TIMEOUT);
            } catch (Exception e) {
                e.printStackTrace();

                // The exception message, possibly null, fills all three message fields.
                String errMsg = e.getMessage();
                sendReminderResultV2 = new SendReminderResultV2();
                sendReminderResultV2.setResultCode(SendReminderResultV2.SendReminderResultCode.UNEXPECTED_ERROR);
                sendReminderResultV2.setEngMsg(errMsg);
                sendReminderResultV2.setChiMsg(errMsg);
                sendReminderResultV2.setInternalMsg(errMsg);
            } finally {
                // Closes the shared connection after the body has been read, and also on every
                // failure path.
                HttpUtilities.closeConnection();
            }
        } else {
            sendReminderResultV2 = new SendReminderResultV2();
            sendReminderResultV2.setResultCode(SendReminderResultV2.SendReminderResultCode.NO_INTERNET);
        }

        return sendReminderResultV2;
    }

}
