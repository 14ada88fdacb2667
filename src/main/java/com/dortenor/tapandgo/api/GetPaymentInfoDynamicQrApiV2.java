/*
 * Asks the wallet server for dynamic QR code content for an encrypted card, authorised by a PIN
 * token, and returns it as a GetPaymentInfoDynamicQrResultV2. callAPI builds and HMAC-SHA512-signs
 * the form parameters, using a timestamp the caller supplies. It posts them over HTTPS with a
 * keystore from the server_cert raw resource and hands the reply to responseHandler.
 * responseHandler verifies the HMAC of the reply's content element, maps the server result code to
 * an enum, reads the QR content only on success and copies the messages. Failures come back as
 * result codes, and a null response gives a null result.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.GetPaymentInfoDynamicQrResultV2;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class GetPaymentInfoDynamicQrApiV2 extends AbstractApiV2 {

    /**
     * The other keys, "os", "osVer", "timestamp" and "sign", are written as literals in callAPI,
     * both in the parameters and in the signed string.
     */
    public static final String REQ_PARM_KEY_CARD = "card";
    public static final String REQ_PARM_KEY_PIN_TOKEN = "pinToken";

    /**
     * Server result codes, compared by exact string match in responseHandler.
     */
    protected static final String RESULT_CODE_BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME = "0461";
    protected static final String RESULT_CODE_BAD_REQUEST_INCORRECT_SIGNATURE = "0462";
    protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";
    protected static final String RESULT_CODE_PROFILE_NOT_FOUND = "1E01";
    protected static final String RESULT_CODE_PIN_TOKEN_INVALID = "0481";

    private static final String RESULT_XPATH_QR_CONTENT = "/result/content/payload/qrContent";

    /**
     * Sent as given; the timestamp comes from the caller rather than the clock here and is both
     * sent and signed.
     */
    private String encryptedCardInfo;
    private String pinToken;
    private String timestamp;

    public GetPaymentInfoDynamicQrApiV2(String encryptedCardInfo, String pinToken, String timestamp) {
        this.encryptedCardInfo = encryptedCardInfo;
        this.pinToken = pinToken;
        this.timestamp = timestamp;
    }

    /**
     * Returns null for a null response; otherwise the result code is always set. Unlike
     * GetPaymentInfoAPI, "0404" maps to NOT_FOUND and any unknown code to UNEXPECTED_ERROR, and
     * the messages are read after the code is mapped.
     */
    @Override
    protected GetPaymentInfoDynamicQrResultV2 responseHandler(HttpResponse httpResponse) {

        GetPaymentInfoDynamicQrResultV2 result = null;

        if (httpResponse != null) {
            try {
                // Created before the body is read so the catch block always has an object to mark.
                result = new GetPaymentInfoDynamicQrResultV2();
                String xml = EntityUtils.toString(httpResponse.getEntity());
                Log.d("testing", "GetPaymentInfoDynamicQrApiV2, xml: " + xml);

                // The string taken from the content element is the HMAC input, so it must equal
                // what the server signed.
                String contentXml = super.getXmlTagContent(xml, "content");
                String sign_xml = XmlUtilities.getNodeValueByXPath(xml, "/result/sign");

                Log.d("testing", "GetPaymentInfoDynamicQrApiV2, content xml: " + contentXml);
                Log.d("testing", "GetPaymentInfoDynamicQrApiV2, sign xml: " + sign_xml);

                // Reject the response when its content or signature is missing, or the HMAC of its content does not match the returned signature
                if (StringUtilities.isNullOrTrimmedEmpty(contentXml) || StringUtilities.isNullOrTrimmedEmpty(sign_xml)) {
                    result.setResultCode(GetPaymentInfoDynamicQrResultV2.GetPaymentInfoDynamicQrResultCode.SIGNATURE_NOT_MATCH);
                    return result;
                }

                String hash_Sign = CryptoServices.generateHmacSha512Signature(contentXml);

                Log.d("testing", "GetPaymentInfoDynamicQrApiV2, hash sign xml: " + hash_Sign);

                if (!hash_Sign.equalsIgnoreCase(sign_xml)) {
                    result.setResultCode(GetPaymentInfoDynamicQrResultV2.GetPaymentInfoDynamicQrResultCode.SIGNATURE_NOT_MATCH);
                    return result;
                }

                // Recorded only after the signature passes; rejected replies return before this.
                result.setHttpResultCode(httpResponse.getStatusLine().getStatusCode());

                String resultCodeValue = XmlUtilities.getNodeValueByXPath(xml, "/result/content/resultCode");
                result.setResponseResultCode(resultCodeValue);

                // Exact, case-sensitive mapping, so "1E01" gives PROFILE_NOT_FOUND while "1e01"
                // falls through to UNEXPECTED_ERROR.
                if (resultCodeValue != null) {

                    if (resultCodeValue.equals("0")) {
                        Log.d("testing", "request success");
                        result.setResultCode(GetPaymentInfoDynamicQrResultV2.GetPaymentInfoDynamicQrResultCode.SUCCESS);
                        // qrContent is read only on success and is never set for any other code.
                        String qrContent = XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_QR_CONTENT);
                        result.setQrContent(qrContent);

                    } else if (resultCodeValue.equals("0400")) {
                        result.setResultCode(GetPaymentInfoDynamicQrResultV2.GetPaymentInfoDynamicQrResultCode.BAD_REQUEST);

                    } else if (resultCodeValue.equals("0404")) {
                        result.setResultCode(GetPaymentInfoDynamicQrResultV2.GetPaymentInfoDynamicQrResultCode.NOT_FOUND);

                    } else if (resultCodeValue.equals(RESULT_CODE_PSG_NO_RESPONSE)) {
                        result.setResultCode(GetPaymentInfoDynamicQrResultV2.GetPaymentInfoDynamicQrResultCode.PSG_NO_RESPONSE);

                    } else if (resultCodeValue.equals(RESULT_CODE_BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME)) {
                        result.setResultCode(GetPaymentInfoDynamicQrResultV2.GetPaymentInfoDynamicQrResultCode.BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME);

                    } else if (resultCodeValue.equals(RESULT_CODE_BAD_REQUEST_INCORRECT_SIGNATURE)) {
                        result.setResultCode(GetPaymentInfoDynamicQrResultV2.GetPaymentInfoDynamicQrResultCode.BAD_REQUEST_INCORRECT_SIGNATURE);

                    } else if (resultCodeValue.equals(RESULT_CODE_PROFILE_NOT_FOUND)) {
                        result.setResultCode(GetPaymentInfoDynamicQrResultV2.GetPaymentInfoDynamicQrResultCode.PROFILE_NOT_FOUND);
                    } else if (resultCodeValue.equals(RESULT_CODE_PIN_TOKEN_INVALID)) {
                        result.setResultCode(GetPaymentInfoDynamicQrResultV2.GetPaymentInfoDynamicQrResultCode.PIN_TOKEN_INVALID);

                    } else {
                        Log.e("testing", "resultCode unexpected: " + resultCodeValue);
                        result.setResultCode(GetPaymentInfoDynamicQrResultV2.GetPaymentInfoDynamicQrResultCode.UNEXPECTED_ERROR);
                    }

                } else {
                    Log.e("testing", "resultCode is null");
                    result.setResultCode(GetPaymentInfoDynamicQrResultV2.GetPaymentInfoDynamicQrResultCode.UNEXPECTED_ERROR);
                }
                // Messages are read for every code, errors included; if reading them throws, the
                // catch replaces the code already set with UNEXPECTED_ERROR.
                result.setChiMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/chiMsg"));

                result.setEngMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/engMsg"));

                result.setInternalMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/internal"));
            } catch (Exception e) {
                // A failure while reading or parsing returns the partly filled result, marked as
                // an unexpected error.
                Log.e("testing", "unexpected exception occurs", e);
                // A SocketTimeoutException while reading the body also lands here as
                // UNEXPECTED_ERROR, not SOCKET_TIMEOUT.
                result.setResultCode(GetPaymentInfoDynamicQrResultV2.GetPaymentInfoDynamicQrResultCode.UNEXPECTED_ERROR);
            }
        }
        return result;
    }

    /**
     * Blocks for the network round trip. When offline it returns NO_INTERNET without sending
     * anything.
     */
    @Override
    public GetPaymentInfoDynamicQrResultV2 callAPI(Context context) {

        GetPaymentInfoDynamicQrResultV2 result;
        if (this.isInternetConnected(context)) {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            // Parameters are added in the same alphabetical order as the signed string.
            // getOSVersion is called again there, so it must return the same value both times.
            params.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, encryptedCardInfo));
            params.add(new BasicNameValuePair("os", "A"));
            params.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
            params.add(new BasicNameValuePair(REQ_PARM_KEY_PIN_TOKEN, pinToken));
            params.add(new BasicNameValuePair("timestamp", timestamp));

            // Keys are in alphabetical order, matching the parameters above. For card "C", osVer
            // "10", pinToken "T" and timestamp "1" it reads
            // card=C&os=A&osVer=10&pinToken=T&timestamp=1. The server must rebuild the same
            // string.
            sign = REQ_PARM_KEY_CARD + "=" + encryptedCardInfo
                    + "&" + "os" + "=" + "A"
                    + "&" + "osVer" + "=" + CommonUtilities.getOSVersion()
                    + "&" + REQ_PARM_KEY_PIN_TOKEN + "=" + pinToken
                    + "&" + "timestamp" + "=" + timestamp;

            // Only the HMAC-SHA512 of the plain string goes into the sign parameter.
            sign = CryptoServices.generateHmacSha512Signature(sign);
            Log.d("testing", "sign hash " + sign);
            params.add(new BasicNameValuePair("sign", sign));
            Log.d("testing", "https://wallet.example/wallet/v2/qrPayment/dynamicQr/getQrContent");

            try {
                // The keystore is loaded from the server_cert raw resource, with the password from
                // CommonUtilities, on every call.
                HttpResponse httpResponse = HttpUtilities.executeHttpPost("https://wallet.example/wallet/v2/qrPayment/dynamicQr/getQrContent",
                        params, HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.server_cert), CommonUtilities.retrieveHttpKeystorePassword()));
                result = this.responseHandler(httpResponse);
            } catch (SocketTimeoutException socketTimeoutException) {
                result = new GetPaymentInfoDynamicQrResultV2();
                result.setResultCode(GetPaymentInfoDynamicQrResultV2.GetPaymentInfoDynamicQrResultCode.SOCKET_TIMEOUT);
            } catch (ConnectTimeoutException connectionTimeoutException) {
                result = new GetPaymentInfoDynamicQrResultV2();
                result.setResultCode(GetPaymentInfoDynamicQrResultV2.GetPaymentInfoDynamicQrResultCode.CONNECTION_TIMEOUT);
            } catch (Exception e) {
                e.printStackTrace();
                String errorMsg = e.getMessage();
                result = new GetPaymentInfoDynamicQrResultV2();
                result.setResultCode(GetPaymentInfoDynamicQrResultV2.GetPaymentInfoDynamicQrResultCode.UNEXPECTED_ERROR);
                result.setEngMsg(errorMsg);
                result.setChiMsg(errorMsg);
                result.setInternalMsg(errorMsg);
            } finally {
                // Runs after every outcome, after responseHandler has already consumed the body.
                HttpUtilities.closeConnection();
            }
        } else {
            // Nothing is built or sent without a connection.
            result = new GetPaymentInfoDynamicQrResultV2();
            result.setResultCode(GetPaymentInfoDynamicQrResultV2.GetPaymentInfoDynamicQrResultCode.NO_INTERNET);
        }

        return result;
    }

}
