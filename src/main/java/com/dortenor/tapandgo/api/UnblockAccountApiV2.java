/*
 * Sends a signed POST request asking the server to unblock an account for an encrypted card and a
 * master account, and turns the signed XML reply into an UnblockAccountResultV2. The constructor
 * only stores the request values. callAPI builds the form pairs, signs the same key=value text
 * with HMAC-SHA512, and posts it over a connection set up from the bundled server certificate
 * keystore. It then passes the response to responseHandler, which checks the reply's signature
 * before reading any field, maps the server result code to an enum value and copies the three
 * message texts. Failures during the post and the parsing become result codes instead of thrown
 * exceptions.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.UnblockAccountResultV2;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class UnblockAccountApiV2 extends AbstractApiV2 {

    /**
     * Server result codes, kept as strings, that responseHandler compares with the text at
     * /result/content/resultCode. The codes "0", "0400" and "0404" are compared as literals
     * instead.
     */
    protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";
    protected static final String RESULT_CODE_INPUT_VALUE_NOT_COMPLETED = "1997";
    protected static final String RESULT_CODE_GET_EXCEPTION_FORM_FD = "1999";

    /**
     * Form keys used both for the posted pairs and inside the signed text in callAPI, so changing
     * a constant changes both places together.
     */
    public static final String REQ_PARM_KEY_CARD = "card";
    public static final String REQ_PARM_KEY_MASTER_ACCOUNT_ID = "masterAccountId";

    /**
     * Set once by the constructor and read only by callAPI, both as posted values and as part of
     * the signed text.
     */
    private String encryptedCardInfo;
    private String masterAccountId;
    private String timestamp;

    public UnblockAccountApiV2(String encryptedCardInfo, String masterAccountId, String timestamp) {
        super();
        this.encryptedCardInfo = encryptedCardInfo;
        this.masterAccountId = masterAccountId;
        this.timestamp = timestamp;
    }

    /**
     * Returns null only when httpResponse is null. If a later step throws, the exception is logged
     * and the partly filled result is returned with SOCKET_TIMEOUT or UNEXPECTED_ERROR set.
     */
    @Override
    protected UnblockAccountResultV2 responseHandler(HttpResponse httpResponse) {
        // Stays null when no response was given, and callAPI hands that null straight back to its
        // caller.
        UnblockAccountResultV2 result = null;
        if(httpResponse != null) {
            try{
                // Created first inside the try, so the catch block below can always set a code on
                // it without a null check.
                result = new UnblockAccountResultV2();
                String xml = EntityUtils.toString(httpResponse.getEntity());
                Log.d("testing","UnblockAccountApiV2, xml: " + xml);

                // The text of the content tag is the input to the HMAC, and the value under
                // /result/sign is what that HMAC must equal.
                String content = getXmlTagContent(xml,"content");
                String sign = XmlUtilities.getNodeValueByXPath(xml, "/result/sign");
                Log.d("testing","UnblockAccountApiV2, content xml: " + content);
                Log.d("testing","UnblockAccountApiV2, sign xml: " + sign);

                //verify signature
                String hashSign = CryptoServices.generateHmacSha512Signature(content);
                Log.d("testing", "UnblockAccountApiV2, hash sign xml: " + hashSign);
                // Blank content or blank sign fails before the hashes are compared, and the
                // comparison ignores case. The early return leaves the HTTP status, server code
                // and messages unset.
                if(StringUtilities.isNullOrTrimmedEmpty(content) || StringUtilities.isNullOrTrimmedEmpty(sign)
                        || !hashSign.equalsIgnoreCase(sign)) {
                    result.setResultCode(UnblockAccountResultV2.UnblockAccountResultCode.SIGNATURE_NOT_MATCH);
                    return result;
                }
                // Recorded only after the signature has passed.
                result.setHttpResultCode(httpResponse.getStatusLine().getStatusCode());

                String resultCode = XmlUtilities.getNodeValueByXPath(xml, "/result/content/resultCode");
                // The raw code is kept next to the mapped one, so an unknown code such as "0500"
                // stays visible as text while the mapped code is UNEXPECTED_ERROR.
                result.setResponseResultCode(resultCode);
                if(resultCode != null) {
                    if(resultCode.equals("0")) {
                        Log.d("testing", "request success");
                        result.setResultCode(UnblockAccountResultV2.UnblockAccountResultCode.SUCCESS);
                    } else if(resultCode.equals("0400")) {
                        result.setResultCode(UnblockAccountResultV2.UnblockAccountResultCode.BAD_REQUEST);
                    } else if(resultCode.equals("0404")) {
                        result.setResultCode(UnblockAccountResultV2.UnblockAccountResultCode.NOT_FOUND);
                    } else if(resultCode.equals(RESULT_CODE_PSG_NO_RESPONSE)) {
                        result.setResultCode(UnblockAccountResultV2.UnblockAccountResultCode.PSG_NO_RESPONSE);
                    } else if(resultCode.equals(RESULT_CODE_INPUT_VALUE_NOT_COMPLETED)) {
                        result.setResultCode(UnblockAccountResultV2.UnblockAccountResultCode.INPUT_VALUE_NOT_COMPLETED);
                    } else if(resultCode.equals(RESULT_CODE_GET_EXCEPTION_FORM_FD)) {
                        result.setResultCode(UnblockAccountResultV2.UnblockAccountResultCode.GET_EXCEPTION_FORM_FD);
                    } else {
                        Log.e("testing", "resultCode unexpected: " + resultCode);
                        result.setResultCode(UnblockAccountResultV2.UnblockAccountResultCode.UNEXPECTED_ERROR);
                    }
                } else {
                    Log.e("testing", "resultCode is null");
                    result.setResultCode(UnblockAccountResultV2.UnblockAccountResultCode.UNEXPECTED_ERROR);
                }

                // Messages are copied on every branch above, success or error, as long as the
                // signature passed.
                String chiMsg = XmlUtilities.getNodeValueByXPath(xml, "/result/content/chiMsg");
                result.setChiMsg(chiMsg);

                String engMsg = XmlUtilities.getNodeValueByXPath(xml, "/result/content/engMsg");
                result.setEngMsg(engMsg);

                String internalMsg = XmlUtilities.getNodeValueByXPath(xml, "/result/content/internal");
                result.setInternalMsg(internalMsg);

            } catch (Exception ex) {
                Log.e("testing","unexpected exception occurs",ex);
                // A read timeout while pulling the body ends up here rather than in callAPI,
                // because this catch takes all exceptions.
                if(ex instanceof SocketTimeoutException) {
                    result.setResultCode(UnblockAccountResultV2.UnblockAccountResultCode.SOCKET_TIMEOUT);
                } else {
                    result.setResultCode(UnblockAccountResultV2.UnblockAccountResultCode.UNEXPECTED_ERROR);
                }
            }
        }
        return result;
    }

    @Override
    public UnblockAccountResultV2 callAPI(Context context) {
        UnblockAccountResultV2 result = null;
        // Without a connection no request is built, and the result carries only NO_INTERNET.
        if (isInternetConnected(context)) {

            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();

            nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, encryptedCardInfo));
            nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_MASTER_ACCOUNT_ID, masterAccountId));
            // The literal A here must stay equal to the os=A written into the signed text below.
            nameValuePairs.add(new BasicNameValuePair("os", "A"));
            nameValuePairs.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
            nameValuePairs.add(new BasicNameValuePair("timestamp", timestamp));

            // The signed text must list the same keys and values in the same order as the posted
            // pairs, using the raw, unencoded values, e.g.
            // card=X&masterAccountId=Y&os=A&osVer=V&timestamp=T. Changing any key, value or order
            // changes the hash.
            sign = REQ_PARM_KEY_CARD + "=" + encryptedCardInfo +
                    "&" + REQ_PARM_KEY_MASTER_ACCOUNT_ID + "=" + masterAccountId +
                    "&os=A" +
                    "&osVer=" + CommonUtilities.getOSVersion() +
                    "&timestamp=" + timestamp;
            Log.d("testing", "sign " + sign);
            // sign is not declared in this class, so it is a field inherited from AbstractApiV2.
            // It first holds the plain text and is then overwritten with its HMAC, which is posted
            // as the last pair and is not part of the text it signs.
            sign = CryptoServices.generateHmacSha512Signature(sign);
            Log.d("testing", "sign hash " + sign);
            nameValuePairs.add(new BasicNameValuePair("sign", sign));

            Log.d("testing", "https://api.example/walletmt/v2/card/account/unblock");
            try {
                // The keystore is rebuilt from the certificate resource on every call.
                // responseHandler reads the body inside this try, so reading finishes before the
                // finally block closes the connection.
                HttpResponse response = HttpUtilities.executeHttpPost("https://api.example/walletmt/v2/card/account/unblock", nameValuePairs,
                        HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.server_cert),
                                CommonUtilities.retrieveHttpKeystorePassword()));
                result = responseHandler(response);
            } catch (SocketTimeoutException ex) {
                result = new UnblockAccountResultV2();
                result.setResultCode(UnblockAccountResultV2.UnblockAccountResultCode.SOCKET_TIMEOUT);
            } catch (ConnectTimeoutException ex) {
                result = new UnblockAccountResultV2();
                result.setResultCode(UnblockAccountResultV2.UnblockAccountResultCode.CONNECTION_TIMEOUT);
            } catch (Exception ex) {
                // The exception message, which may be null, is copied into all three message
                // fields so that whichever one is displayed carries it.
                ex.printStackTrace();
                String msg = ex.getMessage();
                result = new UnblockAccountResultV2();
                result.setResultCode(UnblockAccountResultV2.UnblockAccountResultCode.UNEXPECTED_ERROR);
                result.setEngMsg(msg);
                result.setChiMsg(msg);
                result.setInternalMsg(msg);
            } finally {
                // Runs after both a successful parse and any caught failure.
                HttpUtilities.closeConnection();
            }
            // Can be null when executeHttpPost gave no response.
            return result;

        } else {
            result = new UnblockAccountResultV2();
            result.setResultCode(UnblockAccountResultV2.UnblockAccountResultCode.NO_INTERNET);
        }
        return result;
    }
}
