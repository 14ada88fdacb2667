/*
 * Sends a signed POST request that removes the link between a slave account and a master account
 * for an encrypted card, and turns the signed XML reply into an UnlinkAccountResultV2. Values
 * stored by the constructor are posted by callAPI together with an HMAC-SHA512 signature over the
 * same fields. The response is then handed to responseHandler. That method rejects the reply
 * unless its content element hashes to the returned sign value. Only then does it map the server
 * code to an enum value and copy the Chinese, English and internal messages.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.UnlinkAccountResultV2;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class UnlinkAccountApiV2 extends AbstractApiV2 {

    /**
     * Server result codes compared as strings with /result/content/resultCode. The codes "0",
     * "0400" and "0404" are written inline in responseHandler instead.
     */
    protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";
    protected static final String RESULT_CODE_INPUT_VALUE_NOT_COMPLETED = "1997";
    protected static final String RESULT_CODE_GET_EXCEPTION_FORM_FD = "1999";

    /**
     * Keys shared by the posted pairs and the signed text, which keeps the names the same in both.
     */
    public static final String REQ_PARM_KEY_CARD = "card";
    public static final String REQ_PARM_KEY_MASTER_ACCOUNT_ID = "masterAccountId";
    public static final String REQ_PARM_KEY_SLAVE_ACCOUNT_ID = "slaveAccountId";

    /**
     * Stored by the constructor and read only in callAPI, where each value goes out both as a form
     * pair and inside the signed text.
     */
    private String encryptedCardInfo;
    private String masterAccountId;
    private String slaveAccountId;
    private String timestamp;

    public UnlinkAccountApiV2(String encryptedCardInfo, String masterAccountId, String slaveAccountId, String timestamp) {
        super();
        this.encryptedCardInfo = encryptedCardInfo;
        this.masterAccountId = masterAccountId;
        this.slaveAccountId = slaveAccountId;
        this.timestamp = timestamp;
    }

    /**
     * Returns null only when httpResponse is null. If a later step throws, the exception is logged
     * and the partly filled result is returned with SOCKET_TIMEOUT or UNEXPECTED_ERROR set.
     */
    @Override
    protected UnlinkAccountResultV2 responseHandler(HttpResponse httpResponse) {
        // A null response leaves this null, and callAPI returns it unchanged.
        UnlinkAccountResultV2 result = null;
        if(httpResponse != null) {
            try{
                // Built before anything can throw, so the catch below never sees a null result.
                result = new UnlinkAccountResultV2();
                String xml = EntityUtils.toString(httpResponse.getEntity());
                Log.d("testing","UnlinkAccountApiV2, xml: " + xml);

                // The content tag's text is what gets hashed, and /result/sign holds the value it
                // must match.
                String content = getXmlTagContent(xml,"content");
                String sign = XmlUtilities.getNodeValueByXPath(xml, "/result/sign");
                Log.d("testing","UnlinkAccountApiV2, content xml: " + content);
                Log.d("testing","UnlinkAccountApiV2, sign xml: " + sign);

                //verify signature
                String hashSign = CryptoServices.generateHmacSha512Signature(content);
                Log.d("testing", "UnlinkAccountApiV2, hash sign xml: " + hashSign);
                // The blank checks come first and short-circuit, so equalsIgnoreCase runs only
                // when both strings have text. On a mismatch the method returns with only
                // SIGNATURE_NOT_MATCH set: no HTTP status, no server code and no messages.
                if(StringUtilities.isNullOrTrimmedEmpty(content) || StringUtilities.isNullOrTrimmedEmpty(sign)
                        || !hashSign.equalsIgnoreCase(sign)) {
                    result.setResultCode(UnlinkAccountResultV2.UnlinkAccountResultCode.SIGNATURE_NOT_MATCH);
                    return result;
                }
                // Set only for replies whose signature matched.
                result.setHttpResultCode(httpResponse.getStatusLine().getStatusCode());

                String resultCode = XmlUtilities.getNodeValueByXPath(xml, "/result/content/resultCode");
                // Kept as raw text alongside the mapped code. For example, "0500" is stored here
                // while the mapped code becomes UNEXPECTED_ERROR, and a missing node gives the
                // null branch below.
                result.setResponseResultCode(resultCode);
                if(resultCode != null) {
                    if(resultCode.equals("0")) {
                        Log.d("testing", "request success");
                        result.setResultCode(UnlinkAccountResultV2.UnlinkAccountResultCode.SUCCESS);
                    } else if(resultCode.equals("0400")) {
                        result.setResultCode(UnlinkAccountResultV2.UnlinkAccountResultCode.BAD_REQUEST);
                    } else if(resultCode.equals("0404")) {
                        result.setResultCode(UnlinkAccountResultV2.UnlinkAccountResultCode.NOT_FOUND);
                    } else if(resultCode.equals(RESULT_CODE_PSG_NO_RESPONSE)) {
                        result.setResultCode(UnlinkAccountResultV2.UnlinkAccountResultCode.PSG_NO_RESPONSE);
                    } else if(resultCode.equals(RESULT_CODE_INPUT_VALUE_NOT_COMPLETED)) {
                        result.setResultCode(UnlinkAccountResultV2.UnlinkAccountResultCode.INPUT_VALUE_NOT_COMPLETED);
                    } else if(resultCode.equals(RESULT_CODE_GET_EXCEPTION_FORM_FD)) {
                        result.setResultCode(UnlinkAccountResultV2.UnlinkAccountResultCode.GET_EXCEPTION_FORM_FD);
                    } else {
                        Log.e("testing", "resultCode unexpected: " + resultCode);
                        result.setResultCode(UnlinkAccountResultV2.UnlinkAccountResultCode.UNEXPECTED_ERROR);
                    }
                } else {
                    Log.e("testing", "resultCode is null");
                    result.setResultCode(UnlinkAccountResultV2.UnlinkAccountResultCode.UNEXPECTED_ERROR);
                }

                // Read regardless of which code was mapped above, including for error codes.
                String chiMsg = XmlUtilities.getNodeValueByXPath(xml, "/result/content/chiMsg");
                result.setChiMsg(chiMsg);

                String engMsg = XmlUtilities.getNodeValueByXPath(xml, "/result/content/engMsg");
                result.setEngMsg(engMsg);

                String internalMsg = XmlUtilities.getNodeValueByXPath(xml, "/result/content/internal");
                result.setInternalMsg(internalMsg);

            } catch (Exception ex) {
                Log.e("testing","unexpected exception occurs",ex);
                // Timeouts raised while reading the entity are caught here, not in callAPI.
                if(ex instanceof SocketTimeoutException) {
                    result.setResultCode(UnlinkAccountResultV2.UnlinkAccountResultCode.SOCKET_TIMEOUT);
                } else {
                    result.setResultCode(UnlinkAccountResultV2.UnlinkAccountResultCode.UNEXPECTED_ERROR);
                }
            }
        }
        return result;
    }

    @Override
    public UnlinkAccountResultV2 callAPI(Context context) {
        UnlinkAccountResultV2 result = null;
        // With no connection the method skips signing and posting, and returns a result holding
        // only NO_INTERNET.
        if (isInternetConnected(context)) {

            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();

            nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, encryptedCardInfo));
            nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_MASTER_ACCOUNT_ID, masterAccountId));
            // os is the fixed value A, and the signed text repeats it as os=A.
            nameValuePairs.add(new BasicNameValuePair("os", "A"));
            nameValuePairs.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
            // slaveAccountId sits between osVer and timestamp, and the signed text below places it
            // in the same position.
            nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_SLAVE_ACCOUNT_ID, slaveAccountId));
            nameValuePairs.add(new BasicNameValuePair("timestamp", timestamp));

            // The signed text uses raw, unencoded values in the posted order, e.g.
            // card=X&masterAccountId=Y&os=A&osVer=V&slaveAccountId=S&timestamp=T. getOSVersion is
            // called twice, so both calls must return the same value or the hash will not match
            // the posted pairs.
            sign = REQ_PARM_KEY_CARD + "=" + encryptedCardInfo +
                    "&" + REQ_PARM_KEY_MASTER_ACCOUNT_ID + "=" + masterAccountId +
                    "&os=A" +
                    "&osVer=" + CommonUtilities.getOSVersion() +
                    "&" + REQ_PARM_KEY_SLAVE_ACCOUNT_ID + "=" + slaveAccountId +
                    "&timestamp=" + timestamp;
            Log.d("testing", "sign " + sign);
            // sign is assigned without a declaration here, so it is a field inherited from
            // AbstractApiV2. It is overwritten from plain text to its HMAC and then appended as
            // the final pair, outside the signed text.
            sign = CryptoServices.generateHmacSha512Signature(sign);
            Log.d("testing", "sign hash " + sign);
            nameValuePairs.add(new BasicNameValuePair("sign", sign));

            Log.d("testing", "https://api.example/walletmt/v2/card/account/removeLink");
            try {
                // The keystore is loaded from the certificate resource on each call. Parsing
                // happens in this try, so the body is read before the finally block closes the
                // connection.
                HttpResponse response = HttpUtilities.executeHttpPost("https://api.example/walletmt/v2/card/account/removeLink", nameValuePairs,
                        HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.server_cert),
                                CommonUtilities.retrieveHttpKeystorePassword()));
                result = responseHandler(response);
            } catch (SocketTimeoutException ex) {
                result = new UnlinkAccountResultV2();
                result.setResultCode(UnlinkAccountResultV2.UnlinkAccountResultCode.SOCKET_TIMEOUT);
            } catch (ConnectTimeoutException ex) {
                result = new UnlinkAccountResultV2();
                result.setResultCode(UnlinkAccountResultV2.UnlinkAccountResultCode.CONNECTION_TIMEOUT);
            } catch (Exception ex) {
                // The message, which may be null, fills all three message fields, so callers
                // reading any one of them see the same text.
                ex.printStackTrace();
                String msg = ex.getMessage();
                result = new UnlinkAccountResultV2();
                result.setResultCode(UnlinkAccountResultV2.UnlinkAccountResultCode.UNEXPECTED_ERROR);
                result.setEngMsg(msg);
                result.setChiMsg(msg);
                result.setInternalMsg(msg);
            } finally {
                // Closes the connection after success and after every caught exception.
                HttpUtilities.closeConnection();
            }
            // Null only when executeHttpPost returned no response.
            return result;

        } else {
            result = new UnlinkAccountResultV2();
            result.setResultCode(UnlinkAccountResultV2.UnlinkAccountResultCode.NO_INTERNET);
        }
        return result;
    }
}
