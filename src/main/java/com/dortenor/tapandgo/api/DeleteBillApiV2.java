/*
 * Sends a delete request for one bill over HTTPS, identified by account id, bill id and encrypted
 * card data, with a caller-supplied timestamp. callAPI builds the form pairs and computes an
 * HMAC-SHA512 signature over a hand-written query string that mirrors them, storing it in the
 * inherited sign field. It then posts the pairs plus the signature. responseHandler recomputes a
 * signature over the reply's content element and rejects the reply if it does not match the sign
 * node. Only then does it map the server resultCode onto DeleteBillResultCode values.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.DeleteBillResultV2;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class DeleteBillApiV2 extends AbstractApiV2 {

    /**
     * Set once in the constructor and sent both as form pairs and inside the signed string.
     */
    private String encryptedCardInfo;
    private String accountId;
    private String billId;
    protected static final String RESULT_CODE_BAD_REQUEST_INVALID_PARAMETERS = "8400";
    protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";
    protected static final String RESULT_CODE_BPM_NO_RESPONSE = "0452";
    protected static final String RESULT_CODE_BAD_REQUEST_INCORRECT_SIGNATURE = "0462";
    protected static final String RESULT_CODE_BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME = "0461";
    protected static final String RESULT_CODE_THIS_BILL_ACCOUNT_NO_NOT_EXISTS = "8D01";
    protected static final String RESULT_CODE_REQUESTER_IS_NOT_OWNER_OF_THE_BILL = "8D02";
    protected static final String RESULT_CODE_FAILED_TO_RETRIEVE_INSERT_DATA = "8450";
    protected static final String RESULT_CODE_UNKNOWN_ERROR_8999 = "8999";

    protected final String REQ_PARM_KEY_CARD = "card";
    protected final String REQ_PARM_KEY_ACCOUNT_ID = "accountId";
    protected final String REQ_PARM_KEY_BILL_ID = "billId";

    /**
     * The timestamp is used exactly as given, in both the pair and the signed string, with no
     * format check.
     */
    public DeleteBillApiV2(String encryptedCardInfo, String accountId,
                           String billId, String timeStamp) {
        super();
        this.encryptedCardInfo = encryptedCardInfo;
        this.accountId = accountId;
        this.billId = billId;
        this.timestamp = timeStamp;
    }

    /*
     * response handler method
     */
    @Override
    protected DeleteBillResultV2 responseHandler(HttpResponse response) {
        // Returned as null when response is null.
        DeleteBillResultV2 result = null;
        String xml;
        if (response != null) {
            try {
                result = new DeleteBillResultV2();
                xml = EntityUtils.toString(response.getEntity());
                Log.d("testing", "DeleteBillApiV2, xml: " + xml);

                // Only the text that getXmlTagContent extracts for the content tag is hashed, so
                // the check depends on that text matching what the server signed byte for byte.
                String contentXml = getXmlTagContent(xml, "content");
                String signInXml = XmlUtilities.getNodeValueByXPath(xml, "/result/sign");
                Log.d("testing", "DeleteBillApiV2, content xml: " + contentXml);
                Log.d("testing", "DeleteBillApiV2, sign xml: " + signInXml);

                String sign = CryptoServices.generateHmacSha512Signature(contentXml);
                Log.d("testing", "DeleteBillApiV2, hash sign xml: " + sign);

                // A reply with non-empty content and either no sign node or a different signature
                // (compared ignoring case) is rejected. If the content is empty, the check is
                // skipped and parsing goes on.
                if (StringUtilities.isNullOrTrimmedEmpty(contentXml) == false &&
                        (StringUtilities.isNullOrTrimmedEmpty(signInXml) ||
                        sign.equalsIgnoreCase(signInXml) == false)) {
                    result.setResultCode(DeleteBillResultV2.DeleteBillResultCode.SIGNATURE_NOT_MATCH);
                    // An early return leaves the HTTP code, response code and messages unset; only
                    // SIGNATURE_NOT_MATCH is present.
                    return result;
                }

                // Reached only after the signature check passes, so the HTTP status is recorded
                // only for accepted replies.
                result.setHttpResultCode(response.getStatusLine().getStatusCode());
                String resultCode = XmlUtilities.getNodeValueByXPath(xml, "/result/content/resultCode");
                result.setResponseResultCode(resultCode);
                // "0" means success, "0400" and "0404" map to BAD_REQUEST and NOT_FOUND, and each
                // listed constant maps to the code of the same name. For example, "8D02" gives
                // REQUESTER_IS_NOT_OWNER_OF_THE_BILL, while an unlisted code such as "9000" falls
                // through to UNEXPECTED_ERROR. The raw code is kept either way.
                if (resultCode != null) {
                    if (resultCode.equals("0")) {
                        Log.d("testing", "request success");
                        result.setResultCode(DeleteBillResultV2.DeleteBillResultCode.SUCCESS);
                    } else {
                        if (resultCode.equals("0400")) {
                            result.setResultCode(DeleteBillResultV2.DeleteBillResultCode.BAD_REQUEST);
                        } else if (resultCode.equals("0404")) {
                            result.setResultCode(DeleteBillResultV2.DeleteBillResultCode.NOT_FOUND);
                        } else if (resultCode.equals(RESULT_CODE_PSG_NO_RESPONSE)) {
                            result.setResultCode(DeleteBillResultV2.DeleteBillResultCode.PSG_NO_RESPONSE);
                        } else if (resultCode.equals(RESULT_CODE_BPM_NO_RESPONSE)) {
                            result.setResultCode(DeleteBillResultV2.DeleteBillResultCode.BPM_NO_RESPONSE);
                        } else if (resultCode.equals(RESULT_CODE_BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME)) {
                            result.setResultCode(DeleteBillResultV2.DeleteBillResultCode.BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME);
                        } else if (resultCode.equals(RESULT_CODE_BAD_REQUEST_INCORRECT_SIGNATURE)) {
                            result.setResultCode(DeleteBillResultV2.DeleteBillResultCode.BAD_REQUEST_INCORRECT_SIGNATURE);
                        } else if (resultCode.equals(RESULT_CODE_THIS_BILL_ACCOUNT_NO_NOT_EXISTS)) {
                            result.setResultCode(DeleteBillResultV2.DeleteBillResultCode.THIS_BILL_ACCOUNT_NO_NOT_EXISTS);
                        } else if (resultCode.equals(RESULT_CODE_REQUESTER_IS_NOT_OWNER_OF_THE_BILL)) {
                            result.setResultCode(DeleteBillResultV2.DeleteBillResultCode.REQUESTER_IS_NOT_OWNER_OF_THE_BILL);
                        } else if (resultCode.equals(RESULT_CODE_BAD_REQUEST_INVALID_PARAMETERS)) {
                            result.setResultCode(DeleteBillResultV2.DeleteBillResultCode.BAD_REQUEST_INVALID_PARAMETERS);
                        } else if (resultCode.equals(RESULT_CODE_FAILED_TO_RETRIEVE_INSERT_DATA)) {
                            result.setResultCode(DeleteBillResultV2.DeleteBillResultCode.FAILED_TO_RETRIEVE_INSERT_DATA);
                        } else if (resultCode.equals(RESULT_CODE_UNKNOWN_ERROR_8999)) {
                            result.setResultCode(DeleteBillResultV2.DeleteBillResultCode.UNKNOWN_ERROR_8999);
                        } else {
                            Log.e("testing", "result_code unexpected: " + resultCode);
                            result.setResultCode(DeleteBillResultV2.DeleteBillResultCode.UNEXPECTED_ERROR);
                        }

                    }
                } else {
                    Log.e("testing", "result_code is null");
                    result.setResultCode(DeleteBillResultV2.DeleteBillResultCode.UNEXPECTED_ERROR);
                }

                // The message nodes are copied for every result code that gets past the signature
                // check.
                result.setChiMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/chiMsg"));
                result.setEngMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/engMsg"));
                result.setInternalMsg(XmlUtilities.getNodeValueByXPath(xml,
                        "/result/content/internal"));
            } catch (Exception e) {
                Log.e("testing", "unexpected exception occurs", e);
                // Replaces the partly filled result, so the HTTP code and response code set before
                // the failure are dropped and only UNEXPECTED_ERROR remains.
                result = new DeleteBillResultV2();
                result.setResultCode(DeleteBillResultV2.DeleteBillResultCode.UNEXPECTED_ERROR);
            }
        }
        return result;
    }

    /*
     * This method calls the API.
     */
    @Override
    public DeleteBillResultV2 callAPI(Context context) {

        DeleteBillResultV2 result;

        // When offline, no signature is computed and the result carries only NO_INTERNET.
        if (isInternetConnected(context)) {
            List<BasicNameValuePair> data = new ArrayList<BasicNameValuePair>();

            data.add(new BasicNameValuePair(REQ_PARM_KEY_ACCOUNT_ID, accountId));
            data.add(new BasicNameValuePair(REQ_PARM_KEY_BILL_ID, billId));
            data.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, encryptedCardInfo));
            data.add(new BasicNameValuePair("os", "A"));
            data.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
            data.add(new BasicNameValuePair("timestamp", timestamp));

            // This string must match the list above: keys in this order, each with the same value.
            // For example, accountId=12, billId=34, card=X, osVer=9 and timestamp=T give
            // "accountId=12&billId=34&card=X&os=A&osVer=9&timestamp=T". The "A" here must change
            // together with the "os" pair, and getOSVersion is called twice on the assumption that
            // it returns the same value both times.
            this.sign = "accountId=" + this.accountId +
                    "&billId=" + this.billId +
                    "&card=" + this.encryptedCardInfo +
                    "&os=A&osVer=" + CommonUtilities.getOSVersion() +
                    "&timestamp=" + this.timestamp;
            // At this point sign still holds the plain query string; the next line overwrites the
            // field with its hash.
            Log.d("testing", "sign: " + sign);
            // The pair added below reads the field after this assignment, so it sends the
            // HMAC-SHA512 value, not the plain string.
            this.sign = CryptoServices.generateHmacSha512Signature(sign);
            Log.d("testing", "sign hash: " + sign);
            data.add(new BasicNameValuePair("sign", sign));


            // The endpoint is fixed here; the keystore below is built from the bundled server_cert
            // resource and a password supplied by CommonUtilities.
            String targetUrl = "https://service.example/walletmt/v2/bill/delete";

            Log.d("testing", targetUrl);
            try {
                HttpResponse response = HttpUtilities.executeHttpPost(targetUrl, data,
                        HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.server_cert), CommonUtilities.retrieveHttpKeystorePassword()));
                result = responseHandler(response);
            } catch (SocketTimeoutException ste) {
                result = new DeleteBillResultV2();
                result.setResultCode(DeleteBillResultV2.DeleteBillResultCode.SOCKET_TIMEOUT);
            } catch (ConnectTimeoutException cte) {
                result = new DeleteBillResultV2();
                result.setResultCode(DeleteBillResultV2.DeleteBillResultCode.CONNECTION_TIMEOUT);
            } catch (Exception e) {
                e.printStackTrace();
                // May be null; the same text is copied into all three message fields.
                String errorMsg = e.getMessage();
                result = new DeleteBillResultV2();
                result.setResultCode(DeleteBillResultV2.DeleteBillResultCode.UNEXPECTED_ERROR);
                result.setEngMsg(errorMsg);
                result.setChiMsg(errorMsg);
                result.setInternalMsg(errorMsg);
            } finally {
                // Closes the connection after success, after any caught exception and after
                // responseHandler's early return for a signature mismatch.
                HttpUtilities.closeConnection();
            }

        } else {
            result = new DeleteBillResultV2();
            result.setResultCode(DeleteBillResultV2.DeleteBillResultCode.NO_INTERNET);
        }

        return result;
    }

}
