/*
 * Asks the server to decline one split bill, identified by its id, for a given card and phone
 * number, and reads the signed XML reply into a DeclineSplitBillResultV2. callAPI builds the form
 * parameters, signs them with HMAC-SHA512 over a fixed alphabetical key string, posts them with a
 * keystore built from the raw server_cert resource, and passes the reply to responseHandler.
 * responseHandler checks the reply's sign against its content element before reading the result
 * code, then maps the code to an enum and copies the three message texts. No network, timeouts and
 * other exceptions each give their own result code, and a null reply gives a null result.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.DeclineSplitBillResultV2;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;

import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Submit a request to decline split payment
 */
public class DeclineSplitBillApiV2 extends AbstractApiV2 {
    /**
     * Server codes are compared by exact string match in responseHandler, and any code not listed
     * there gives UNEXPECTED_ERROR.
     */
    protected static final String RESULT_CODE_BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME = "0461";
    protected static final String RESULT_CODE_BAD_REQUEST_INVALID_PARAMETERS_INCORRECT_SIGNATURE = "0462";

    /**
     * Used both as POST parameter names and inside the signed string; the os, osVer, timestamp and
     * sign keys are written as literals instead.
     */
    protected final String REQ_PARM_KEY_CARD = "card";
    protected final String REQ_PARM_KEY_MSISDN = "msisdn";
    protected final String REQ_PARM_KEY_SPLIT_BILL_ID= "splitBillId";

    /**
     * Stored by the constructor without checks and read only by callAPI.
     */
    private String encryptedCardInfo;
    private String msisdn;
    private  String splitBillId;
    private String timestamp;

    protected final static String RESULT_CODE_PSG_NO_RESPONSE = "0444";
    protected static final String RESULT_CODE_RETRIEVE_FROM_DB_FAILED = "0468";
    protected static final String RESULT_CODE_UPDATE_DB_FAILED = "0469";
    protected static final String RESULT_CODE_PAYMENT_STATUS_CHANGED_ALREADY = "0465";

    /**
     * Mind the argument order: the split bill id comes before msisdn here. Nothing is sent until
     * callAPI runs.
     */
    public DeclineSplitBillApiV2(String _encryptedCardInfo, String _splitBillId, String _msisdn, String _timestamp) {
        this.encryptedCardInfo = _encryptedCardInfo;
        this.splitBillId = _splitBillId;
        this.msisdn = _msisdn;
        this.timestamp = _timestamp;
    }

    /**
     * Returns null for a null reply. Otherwise it reads the body once, computes HMAC-SHA512 over
     * the content element's text and compares it, ignoring case, with /result/sign. Empty content,
     * an empty sign, a null digest or a mismatch returns SIGNATURE_NOT_MATCH with nothing else
     * set.
     */
    @Override
    protected DeclineSplitBillResultV2 responseHandler(HttpResponse response) {
        DeclineSplitBillResultV2 result = null;
        if (response != null) {
            try {
                result = new DeclineSplitBillResultV2();

                String xml = EntityUtils.toString(response.getEntity());
                Log.d("testing", "DeclineSplitBillApiV2, xml: " + xml);

                String content = getXmlTagContent(xml, "content");
                String sign = XmlUtilities.getNodeValueByXPath(xml, "/result/sign");
                Log.d("testing", "DeclineSplitBillApiV2, content xml: " + content);
                Log.d("testing", "DeclineSplitBillApiV2, sign xml: " + sign);

                String tempSign = CryptoServices.generateHmacSha512Signature(content);
                Log.d("testing", "DeclineSplitBillApiV2, hash sign xml: " + tempSign);

                // verify the signature from the body with the sign field
                if (StringUtilities.isNullOrTrimmedEmpty(content) || StringUtilities.isNullOrTrimmedEmpty(sign) ||
                        tempSign == null || !tempSign.equalsIgnoreCase(sign)) {

                    result.setResultCode(DeclineSplitBillResultV2.DeclineSplitBillResultCode.SIGNATURE_NOT_MATCH);
                    return result;
                }

                // The HTTP status is only recorded, and the code comes from resultCode alone, so
                // resultCode 0 maps to SUCCESS whatever the status.
                result.setHttpResultCode(response.getStatusLine().getStatusCode());
                String result_code = XmlUtilities.getNodeValueByXPath(xml, "/result/content/resultCode");
                result.setResponseResultCode(result_code);

                // Exact match only: "0465" gives PAYMENT_STATUS_CHANGED_ALREADY and "0404" gives
                // NOT_FOUND, while "465" or a null code gives UNEXPECTED_ERROR.
                if (result_code != null) {
                    if (result_code.equals("0")) {
                        Log.d("testing", "request success");
                        result.setResultCode(DeclineSplitBillResultV2.DeclineSplitBillResultCode.SUCCESS);
                    } else if (result_code.equals("0400")) {
                        result.setResultCode(DeclineSplitBillResultV2.DeclineSplitBillResultCode.BAD_REQUEST);
                    } else if (result_code.equals("0404")) {
                        result.setResultCode(DeclineSplitBillResultV2.DeclineSplitBillResultCode.NOT_FOUND);
                    } else if (result_code.equals(RESULT_CODE_PSG_NO_RESPONSE)) {
                        result.setResultCode(DeclineSplitBillResultV2.DeclineSplitBillResultCode.PSG_NO_RESPONSE);
                    } else if (result_code.equals(RESULT_CODE_BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME)) {
                        result.setResultCode(DeclineSplitBillResultV2.DeclineSplitBillResultCode.BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME);
                    } else if (result_code.equals(RESULT_CODE_BAD_REQUEST_INVALID_PARAMETERS_INCORRECT_SIGNATURE)) {
                        result.setResultCode(DeclineSplitBillResultV2.DeclineSplitBillResultCode.BAD_REQUEST_INVALID_PARAMETERS_INCORRECT_SIGNATURE);
                    } else if (result_code.equals(RESULT_CODE_RETRIEVE_FROM_DB_FAILED)) {
                        result.setResultCode(DeclineSplitBillResultV2.DeclineSplitBillResultCode.RETRIEVE_FROM_DB_FAILED);
                    } else if (result_code.equals(RESULT_CODE_UPDATE_DB_FAILED)) {
                        result.setResultCode(DeclineSplitBillResultV2.DeclineSplitBillResultCode.UPDATE_DB_FAILED);
                    } else if (result_code.equals(RESULT_CODE_PAYMENT_STATUS_CHANGED_ALREADY)) {
                        result.setResultCode(DeclineSplitBillResultV2.DeclineSplitBillResultCode.PAYMENT_STATUS_CHANGED_ALREADY);
                    } else {
                        Log.e("testing", "result_code unexpected: " + result_code);
                        result.setResultCode(DeclineSplitBillResultV2.DeclineSplitBillResultCode.UNEXPECTED_ERROR);
                    }
                } else {
                    Log.e("testing", "result_code is null");
                    result.setResultCode(DeclineSplitBillResultV2.DeclineSplitBillResultCode.UNEXPECTED_ERROR);
                }

                // The messages are read after the code is mapped, so a failure here replaces an
                // already mapped code, even SUCCESS, with UNEXPECTED_ERROR in the catch below.
                result.setChiMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/chiMsg"));
                result.setEngMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/engMsg"));
                result.setInternalMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/internal"));
            } catch (Exception e) {
                Log.e("testing", "unexpected exception occurs", e);
                // Keeps the catch from failing on a null result; fields set before the error stay,
                // and only the code is overwritten.
                if (result == null) {
                    result = new DeclineSplitBillResultV2();
                }
                result.setResultCode(DeclineSplitBillResultV2.DeclineSplitBillResultCode.UNEXPECTED_ERROR);
            }
        }
        return result;
    }

    /**
     * Returns NO_INTERNET at once when offline. Otherwise it signs and posts the parameters and
     * lets responseHandler parse the reply. Socket and connect timeouts get their own codes, and
     * any other exception sets UNEXPECTED_ERROR with its message copied into all three message
     * fields. The connection is always closed afterwards.
     */
    @Override
    public DeclineSplitBillResultV2 callAPI(Context context) {
        DeclineSplitBillResultV2 result;
        boolean isInternetConnected = isInternetConnected(context);

        if (isInternetConnected) {
            List<BasicNameValuePair> requestParam = new ArrayList<BasicNameValuePair>();
            requestParam.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, encryptedCardInfo));
            requestParam.add(new BasicNameValuePair(REQ_PARM_KEY_MSISDN, msisdn));
            // os is fixed to "A" both here and in the signed string, and osVer is read twice, so
            // both reads must agree for the signature to match the value sent.
            requestParam.add(new BasicNameValuePair("os", "A"));
            requestParam.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
            requestParam.add(new BasicNameValuePair(REQ_PARM_KEY_SPLIT_BILL_ID, splitBillId));
            requestParam.add(new BasicNameValuePair("timestamp", timestamp));

            // sign fields should be in alphabetical order
            sign = REQ_PARM_KEY_CARD + "=" + encryptedCardInfo + "&" +
                    REQ_PARM_KEY_MSISDN + "=" + msisdn + "&" +
                    "os" + "=" + "A" + "&" +
                    "osVer" + "=" + CommonUtilities.getOSVersion() + "&" +
                    REQ_PARM_KEY_SPLIT_BILL_ID+ "=" + splitBillId + "&" +
                    "timestamp" + "=" + timestamp;
            Log.d("testing", "sign: " + sign);

            // The string above joins card, msisdn, os, osVer, splitBillId and timestamp as
            // key=value pairs with &, for example
            // card=X&msisdn=Y&os=A&osVer=V&splitBillId=Z&timestamp=T, and a null value enters as
            // the text null. This line replaces that string with its HMAC-SHA512 digest.
            sign = CryptoServices.generateHmacSha512Signature(sign);
            Log.d("testing", "sign hash: " + sign);

            // Added after the digest is computed, so the sign parameter itself is not covered by
            // the signature.
            requestParam.add(new BasicNameValuePair("sign", sign));

            Log.d("testing", "https://payments.example/wallet/v2/splitBill/decline");
            HttpResponse response;
            try {
                String https_keystore_passwd = CommonUtilities.retrieveHttpKeystorePassword();
                InputStream inputStream = context.getResources().openRawResource(R.raw.server_cert);
                response = HttpUtilities.executeHttpPost("https://payments.example/wallet/v2/splitBill/decline",
                                             requestParam, HttpUtilities.getKeyStore(inputStream, https_keystore_passwd));
                // responseHandler handles its own parsing exceptions, so the catches below only
                // see errors from reading the password, opening the certificate or the post
                // itself.
                result = responseHandler(response);
            } catch (SocketTimeoutException e){
                result = new DeclineSplitBillResultV2();
                result.setResultCode(DeclineSplitBillResultV2.DeclineSplitBillResultCode.SOCKET_TIMEOUT);
            } catch (ConnectTimeoutException e) {
                result = new DeclineSplitBillResultV2();
                result.setResultCode(DeclineSplitBillResultV2.DeclineSplitBillResultCode.CONNECTION_TIMEOUT);
            } catch (Exception e) {
                e.printStackTrace();

                String errMsg = e.getMessage();
                result = new DeclineSplitBillResultV2();
                result.setResultCode(DeclineSplitBillResultV2.DeclineSplitBillResultCode.UNEXPECTED_ERROR);
                result.setEngMsg(errMsg);
                result.setChiMsg(errMsg);
                result.setInternalMsg(errMsg);
            } finally {
                // Runs after success and after every caught failure, before the result is
                // returned.
                HttpUtilities.closeConnection();
            }
        } else {
            // Offline: nothing is signed or sent.
            result = new DeclineSplitBillResultV2();
            result.setResultCode(DeclineSplitBillResultV2.DeclineSplitBillResultCode.NO_INTERNET);
        }

        return result;
    }
}
