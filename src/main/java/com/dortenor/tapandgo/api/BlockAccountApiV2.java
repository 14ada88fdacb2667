/*
 * Asks the gateway to block a card account and converts the signed XML reply into a
 * BlockAccountResultV2. callAPI builds form pairs from the encrypted card info, the master account
 * id, the caller's timestamp and fixed OS fields. It signs those pairs with HMAC-SHA512, posts
 * them over HTTPS with a key store from a bundled certificate, and passes the reply to
 * responseHandler. responseHandler checks the content signature before it reads the result code
 * and messages. Timeouts, other failures and no connectivity become result codes instead of
 * exceptions.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.BlockAccountResultV2;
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

public class BlockAccountApiV2 extends AbstractApiV2 {
    /**
     * Request keys, public, and reused when the signing string is built.
     */
    public static final String REQ_PARM_KEY_CARD = "card";
    public static final String REQ_PARM_KEY_MASTER_ACCOUNT_ID = "masterAccountId";
    /**
     * Codes matched exactly in responseHandler, alongside the literals "0", "0400" and "0404".
     */
    protected final static String RESULT_CODE_PSG_NO_RESPONSE = "0444";
    protected final static String RESULT_CODE_INPUT_VALUE_NOT_COMPLETED = "1997";
    protected final static String RESULT_CODE_GET_EXCEPTION_FORM_FD = "1999";
    private String encryptedCardInfo;
    private String masterAccountId;
    /**
     * Supplied by the caller rather than generated here, so the caller decides its format; the
     * same value goes into both the pair and the signing string.
     */
    private String timestamp;

    /**
     * Only stores the values; nothing is sent until callAPI.
     */
    public BlockAccountApiV2(String encryptedCardInfo, String masterAccountId, String timestamp) {
        this.encryptedCardInfo = encryptedCardInfo;
        this.masterAccountId = masterAccountId;
        this.timestamp = timestamp;
    }

    @Override
    protected BlockAccountResultV2 responseHandler(HttpResponse response) {
        BlockAccountResultV2 blockAccountResult = null;
        if (response != null) {
            try {
                blockAccountResult = new BlockAccountResultV2();
                // Now turn to the xml handling
                String xmlString = EntityUtils.toString(response.getEntity());

                Log.d("testing", "BlockAccountApiV2, xml: " + xmlString);

                String xmlSign = XmlUtilities.getNodeValueByXPath(xmlString, "/result/sign");
                String xmlContent = getXmlTagContent(xmlString, "content");
                Log.d("testing", "BlockAccountApiV2, content xml: " + xmlContent);
                Log.d("testing", "BlockAccountApiV2, sign xml: " + xmlSign);
                // A blank content or sign yields SIGNATURE_NOT_MATCH before any field is read.
                if (StringUtilities.isNullOrTrimmedEmpty(xmlContent) || StringUtilities.isNullOrTrimmedEmpty(xmlSign)) {
                    blockAccountResult.setResultCode(BlockAccountResultV2.BlockAccountResultCode.SIGNATURE_NOT_MATCH);
                    return blockAccountResult;
                }
                // HMAC of the extracted content text, compared ignoring case against the sign
                // element.
                String hashSignContent = CryptoServices.generateHmacSha512Signature(xmlContent);
                Log.d("testing", "BlockAccountApiV2, hash sign xml: " + hashSignContent);
                if (hashSignContent == null || !hashSignContent.equalsIgnoreCase(xmlSign)) {
                    blockAccountResult.setResultCode(BlockAccountResultV2.BlockAccountResultCode.SIGNATURE_NOT_MATCH);
                    return blockAccountResult;
                }

                // HTTP status and result fields are set only after the signature has matched.
                blockAccountResult.setHttpResultCode(response.getStatusLine().getStatusCode());
                String resultCode = XmlUtilities.getNodeValueByXPath(xmlString, "/result/content/resultCode");
                blockAccountResult.setResponseResultCode(resultCode);
                // Exact match: "0404" gives NOT_FOUND, an unlisted code such as "1998" gives
                // UNEXPECTED_ERROR, and a missing node gives UNEXPECTED_ERROR too.
                if (null != resultCode) {
                    if (resultCode.equals("0")) {
                        Log.d("testing", "request success");
                        blockAccountResult.setResultCode(BlockAccountResultV2.BlockAccountResultCode.SUCCESS);
                    } else if (resultCode.equals("0400")) {
                        blockAccountResult.setResultCode(BlockAccountResultV2.BlockAccountResultCode.BAD_REQUEST);
                    } else if (resultCode.equals("0404")) {
                        blockAccountResult.setResultCode(BlockAccountResultV2.BlockAccountResultCode.NOT_FOUND);
                    } else if (resultCode.equals(RESULT_CODE_PSG_NO_RESPONSE)) {
                        blockAccountResult.setResultCode(BlockAccountResultV2.BlockAccountResultCode.PSG_NO_RESPONSE);
                    } else if (resultCode.equals(RESULT_CODE_INPUT_VALUE_NOT_COMPLETED)) {
                        blockAccountResult.setResultCode(BlockAccountResultV2.BlockAccountResultCode.INPUT_VALUE_NOT_COMPLETED);
                    } else if (resultCode.equals(RESULT_CODE_GET_EXCEPTION_FORM_FD)) {
                        blockAccountResult.setResultCode(BlockAccountResultV2.BlockAccountResultCode.GET_EXCEPTION_FORM_FD);
                    } else {
                        Log.e("testing", "resultCode unexpected: " + resultCode);
                        blockAccountResult.setResultCode(BlockAccountResultV2.BlockAccountResultCode.UNEXPECTED_ERROR);
                    }
                } else {
                    Log.e("testing", "resultCode is null");
                    blockAccountResult.setResultCode(BlockAccountResultV2.BlockAccountResultCode.UNEXPECTED_ERROR);
                }

                // The messages are read after the result code is set, so if one of these lookups
                // throws, the code already chosen is kept.
                blockAccountResult.setChiMsg(XmlUtilities.getNodeValueByXPath(xmlString, "/result/content/chiMsg"));
                blockAccountResult.setEngMsg(XmlUtilities.getNodeValueByXPath(xmlString, "/result/content/engMsg"));
                blockAccountResult.setInternalMsg(XmlUtilities.getNodeValueByXPath(xmlString, "/result/content/internal"));
            } catch (Exception e) {
                Log.e("testing", "unexpected exception occurs", e);
                // UNEXPECTED_ERROR is filled in only when no code was set yet, for example when
                // reading the body throws before any code is chosen.
                if (blockAccountResult.getResultCode() == null) {
                    blockAccountResult.setResultCode(BlockAccountResultV2.BlockAccountResultCode.UNEXPECTED_ERROR);
                }
            }
        }
        return blockAccountResult;
    }


    @Override
    public BlockAccountResultV2 callAPI(Context context) {
        BlockAccountResultV2 queryBlockAccountResult;
        // Without connectivity no request is made and NO_INTERNET is returned.
        if (isInternetConnected(context)) {
            List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
            pairs.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, encryptedCardInfo));
            pairs.add(new BasicNameValuePair(REQ_PARM_KEY_MASTER_ACCOUNT_ID, masterAccountId));
            // The literal keys "os", "osVer" and "timestamp" are repeated in the signing string
            // and must stay identical to these.
            pairs.add(new BasicNameValuePair("os", "A"));
            pairs.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
            pairs.add(new BasicNameValuePair("timestamp", timestamp));

            //calculate the signature
            sign = REQ_PARM_KEY_CARD + "=" + encryptedCardInfo + "&" +
                    REQ_PARM_KEY_MASTER_ACCOUNT_ID + "=" + masterAccountId + "&" +
                    "os" + "=" + "A" + "&" +
                    "osVer" + "=" + CommonUtilities.getOSVersion() + "&" +
                    "timestamp" + "=" + timestamp;
            Log.d("testing", "sign " + sign);
            // The signing input lists card, masterAccountId, os, osVer and timestamp in the same
            // order the pairs were added, for example
            // card=<c>&masterAccountId=<m>&os=A&osVer=<v>&timestamp=<t>. Reordering or renaming
            // keys changes the digest.
            sign = CryptoServices.generateHmacSha512Signature(sign);
            Log.d("testing", "sign hash " + sign);
            // The sign pair is added after hashing, so it is not part of its own input.
            pairs.add(new BasicNameValuePair("sign", sign));

            Log.d("testing", "https://gateway.example/walletmt/v2/card/account/block");
            try {
                // The key store is built from the bundled server_cert resource; a failure to load
                // it ends up in the generic catch as UNEXPECTED_ERROR.
                KeyStore keyStore = HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.server_cert), CommonUtilities.retrieveHttpKeystorePassword());
                queryBlockAccountResult = responseHandler(HttpUtilities.executeHttpPost("https://gateway.example/walletmt/v2/card/account/block", pairs, keyStore));
            } catch (SocketTimeoutException e) {
                queryBlockAccountResult = new BlockAccountResultV2();
                queryBlockAccountResult.setResultCode(BlockAccountResultV2.BlockAccountResultCode.SOCKET_TIMEOUT);
            } catch (ConnectTimeoutException e) {
                queryBlockAccountResult = new BlockAccountResultV2();
                queryBlockAccountResult.setResultCode(BlockAccountResultV2.BlockAccountResultCode.CONNECTION_TIMEOUT);
            } catch (Exception e) {
                e.printStackTrace();
                // The exception message, which may be null, fills all three message fields.
                String eMsg = e.getMessage();
                queryBlockAccountResult = new BlockAccountResultV2();
                queryBlockAccountResult.setResultCode(BlockAccountResultV2.BlockAccountResultCode.UNEXPECTED_ERROR);
                queryBlockAccountResult.setEngMsg(eMsg);
                queryBlockAccountResult.setChiMsg(eMsg);
                queryBlockAccountResult.setInternalMsg(eMsg);
            } finally {
                // Closes the connection whether the POST succeeded, timed out or threw.
                HttpUtilities.closeConnection();
            }
        } else {
            queryBlockAccountResult = new BlockAccountResultV2();
            queryBlockAccountResult.setResultCode(BlockAccountResultV2.BlockAccountResultCode.NO_INTERNET);
        }

        return queryBlockAccountResult;

    }
}
