/*
 * Requests payment information for a scanned static QR code and turns the server reply into a
 * GetPaymentInfoForStaticQrResultV2. The constructor stores the card, app id, QR text and QR
 * signature. callAPI builds and signs the form parameters, posts them over HTTPS with a key store
 * loaded from a raw resource, and hands the response to responseHandler. responseHandler first
 * verifies the reply's HMAC over its content block, then copies the messages and app names and
 * maps the server result code onto the result enum. Exceptions during the call or the parsing
 * become status codes instead of being thrown.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.GetPaymentInfoForStaticQrResultV2;
import com.dortenor.tapandgo.api.model.GetPaymentInfoForStaticQrResultV2.GetPaymentInfoForStaticQrResultCode;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;

import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class GetPaymentInfoForStaticQrApiV2 extends AbstractApiV2 {

    /**
     * Form parameter keys; the same literals are concatenated into the signed string in callAPI,
     * so a renamed key must change in both places or the signature no longer covers the names
     * actually sent.
     */
    private static final String REQ_PARM_KEY_CARD = "card";
    private static final String REQ_PARM_KEY_APP_ID = "appId";
    private static final String REQ_PARM_KEY_QR_TEXT = "qrText";
    private static final String REQ_PARM_KEY_QR_SIGN = "qrSign";

    /**
     * XPath locations in the reply; every field read sits under /result/content, the same block
     * whose HMAC is checked before any of them is used.
     */
    private static final String RESULT_XPATH_RESULT_CODE = "/result/content/resultCode";
    private static final String RESULT_XPATH_CHINESE_MESSAGE = "/result/content/chiMsg";
    private static final String RESULT_XPATH_ENGLISH_MESSAGE = "/result/content/engMsg";
    private static final String RESULT_XPATH_INTERNAL_MESSAGE = "/result/content/internal";

    private static final String RESULT_XPATH_APP_NAME_ZH = "/result/content/payload/appNameZh";
    private static final String RESULT_XPATH_APP_NAME_EN = "/result/content/payload/appNameEn";

    /**
     * The two QR signature codes get their own enum values in responseHandler; a code not matched
     * there becomes NOT_FOUND.
     */
    protected static final String RESULT_CODE_QR_SIGNATURE_NOT_MATCH = "5J01";
    protected static final String RESULT_CODE_BAD_REQUEST_INCORRECT_SIGNATURE = "0462";
    protected static final String RESULT_CODE_BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME = "0461";
    protected static final String RESULT_CODE_QR_SIGNATURE_NOT_MATCH_2 = "5J02";

    private String card;
    private String appId;
    private String qrText;
    private String qrSign;

    /**
     * Values are kept exactly as given and sent unchanged, both as form parameters and inside the
     * signed string.
     */
    public GetPaymentInfoForStaticQrApiV2(String card, String appId, String qrText, String qrSign, String timestamp) {
        this.card = card;
        this.appId = appId;
        this.qrText = qrText;
        this.qrSign = qrSign;
        this.timestamp = timestamp;
    }

    /**
     * Returns null only for a null response. Otherwise a result always exists: a blank or
     * unverified signature gives SIGNATURE_NOT_MATCH at once, with no HTTP code or messages, and
     * only a verified reply has its fields copied and its code mapped.
     */
    @Override
    protected GetPaymentInfoForStaticQrResultV2 responseHandler(HttpResponse response) {
        Log.d("testing", "GetPaymentInfoForStaticQrApiV2, response: " + response);
        GetPaymentInfoForStaticQrResultV2 result = null;
        if (response != null) {
            try {
                result = new GetPaymentInfoForStaticQrResultV2();

                // The body is read once into a string; the sign lookup and every XPath read below
                // work on this copy.
                String xml = EntityUtils.toString(response.getEntity());
                Log.d("testing", "GetPaymentInfoForStaticQrApiV2, xml: " + xml);

                String content = getXmlTagContent(xml, "content");
                String sign = XmlUtilities.getNodeValueByXPath(xml, "/result/sign");
                Log.d("testing", "GetPaymentInfoForStaticQrApiV2, content xml: " + content);
                Log.d("testing", "GetPaymentInfoForStaticQrApiV2, sign xml: " + sign);

                // The HMAC-SHA512 of the raw content block must equal /result/sign, ignoring case;
                // the blank checks come first, so a missing block or sign short-circuits before
                // the hash call.
                if (StringUtilities.isNullOrTrimmedEmpty(content) || StringUtilities.isNullOrTrimmedEmpty(sign)
                        || !CryptoServices.generateHmacSha512Signature(content).equalsIgnoreCase(sign)) {
                    result.setResultCode(GetPaymentInfoForStaticQrResultCode.SIGNATURE_NOT_MATCH);
                    return result;
                }

                // Fields are copied before the code is mapped, so messages and app names are
                // present whatever the result code, errors included.
                result.setHttpResultCode(response.getStatusLine().getStatusCode());
                String resultCode = XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_RESULT_CODE);

                result.setResponseResultCode(resultCode);
                result.setChiMsg(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_CHINESE_MESSAGE));
                result.setEngMsg(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_ENGLISH_MESSAGE));
                result.setInternalMsg(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_INTERNAL_MESSAGE));
                result.setAppNameEn(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_APP_NAME_EN));
                result.setAppNameZh(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_APP_NAME_ZH));

                result.setSign(XmlUtilities.getNodeValueByXPath(xml, "/result/sign"));

                // "0" gives SUCCESS, "0400" BAD_REQUEST, the two QR signature codes their own
                // values, and any other non-null code NOT_FOUND; for example a reply code of
                // "1234" is logged and becomes NOT_FOUND.
                if (resultCode != null) {
                    if (resultCode.equals("0")) {
                        Log.d("testing", "request success");
                        result.setResultCode(GetPaymentInfoForStaticQrResultCode.SUCCESS);
                    } else if (resultCode.equals("0400")) {
                        result.setResultCode(GetPaymentInfoForStaticQrResultCode.BAD_REQUEST);
                    } else if (resultCode.equals(RESULT_CODE_QR_SIGNATURE_NOT_MATCH)) {
                        result.setResultCode(GetPaymentInfoForStaticQrResultCode.QR_SIGNATURE_NOT_MATCH);
                    } else if (resultCode.equals(RESULT_CODE_QR_SIGNATURE_NOT_MATCH_2)) {
                        result.setResultCode(GetPaymentInfoForStaticQrResultCode.QR_SIGNATURE_NOT_MATCH_2);
                    } else {
                        Log.e("testing", "result_code unexpected: " + resultCode);
                        result.setResultCode(GetPaymentInfoForStaticQrResultCode.NOT_FOUND);
                    }
                } else {
                    // A reply with no resultCode element is UNEXPECTED_ERROR rather than
                    // NOT_FOUND.
                    Log.e("testing", "result_code is null");
                    result.setResultCode(GetPaymentInfoForStaticQrResultCode.UNEXPECTED_ERROR);

                }
            } catch (Exception e) {
                // A failure after the result is created returns the result marked as an unexpected
                // error, carrying the exception message. Only a null response gives null.
                Log.e("testing", "GetPaymentInfoForStaticQrApiV2, unexpected exception occurs", e);
                if (result != null) {
                    String exceptionMsg = e.getMessage();
                    result.setResultCode(GetPaymentInfoForStaticQrResultCode.UNEXPECTED_ERROR);
                    result.setEngMsg(exceptionMsg);
                    result.setChiMsg(exceptionMsg);
                    result.setInternalMsg(exceptionMsg);
                }
            }

        }

        return result;
    }

    /**
     * With no connection it returns NO_INTERNET without building a request. Otherwise the result
     * comes from responseHandler or from a catch block; it is null only when the post returns no
     * response.
     */
    @Override
    public GetPaymentInfoForStaticQrResultV2 callAPI(Context context) {
        GetPaymentInfoForStaticQrResultV2 result = null;
        // Milliseconds since the epoch at call time; the same string is both sent and signed.
        String timestamp = String.valueOf(new Date().getTime());

        if (isInternetConnected(context)) {

            // The list order mirrors the signed string below, but only the string's order affects
            // the signature.
            List<BasicNameValuePair> reqParmList = new ArrayList<BasicNameValuePair>();
            reqParmList.add(new BasicNameValuePair(REQ_PARM_KEY_APP_ID, appId));
            reqParmList.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, card));
            reqParmList.add(new BasicNameValuePair("os", "A"));
            reqParmList.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
            reqParmList.add(new BasicNameValuePair(REQ_PARM_KEY_QR_SIGN, qrSign));
            reqParmList.add(new BasicNameValuePair(REQ_PARM_KEY_QR_TEXT, qrText));
            reqParmList.add(new BasicNameValuePair("timestamp", timestamp));

            // Keys in alphabetical order joined as key=value with &, e.g.
            // appId=A1&card=C1&os=A&osVer=V&qrSign=S1&qrText=T1&timestamp=T; values are not
            // encoded here, and any change to the text or its order changes the HMAC.
            sign = REQ_PARM_KEY_APP_ID + "=" + appId
                    + "&"
                    + REQ_PARM_KEY_CARD + "=" + card
                    + "&"
                    + "os=A"
                    + "&"
                    + "osVer=" + CommonUtilities.getOSVersion()
                    + "&"
                    + REQ_PARM_KEY_QR_SIGN + "=" + qrSign
                    + "&"
                    + REQ_PARM_KEY_QR_TEXT + "=" + qrText
                    + "&"
                    + "timestamp=" + timestamp;
            Log.d("testing", "sign " + sign);

            // The inherited sign field is overwritten with the HMAC-SHA512 of the plain string;
            // that hash is sent as the last parameter and is not part of the signed text.
            sign = CryptoServices.generateHmacSha512Signature(sign);
            Log.d("testing", "sign hash " + sign);

            reqParmList.add(new BasicNameValuePair("sign", sign));

            Log.d("testing", "GetPaymentInfoForStaticQrApiV2, callAPI, sign " + sign);
            Log.d("testing", "https://wallet.paygateway.example/walletmt/v2/qrPayment/staticQr/getPaymentInfo");
            try {
                // The key store built from the bundled server certificate and the stored password
                // is passed to the post for the HTTPS connection.
                InputStream keyStoreInputStream = context.getResources().openRawResource(R.raw.server_cert);
                KeyStore keyStore = HttpUtilities.getKeyStore(keyStoreInputStream,
                        CommonUtilities.retrieveHttpKeystorePassword());
                HttpResponse response = HttpUtilities.executeHttpPost(
                        "https://wallet.paygateway.example/walletmt/v2/qrPayment/staticQr/getPaymentInfo",
                        reqParmList, keyStore);
                result = this.responseHandler(response);
            } catch (SocketTimeoutException e) {
                result = new GetPaymentInfoForStaticQrResultV2();
                result.setResultCode(GetPaymentInfoForStaticQrResultCode.SOCKET_TIMEOUT);
            } catch (ConnectTimeoutException e) {
                result = new GetPaymentInfoForStaticQrResultV2();
                result.setResultCode(GetPaymentInfoForStaticQrResultCode.CONNECTION_TIMEOUT);
            } catch (Exception e) {
                // Any other failure becomes UNEXPECTED_ERROR with the exception message copied
                // into all three message fields.
                e.printStackTrace();
                String exceptionMsg = e.getMessage();
                result = new GetPaymentInfoForStaticQrResultV2();
                result.setResultCode(GetPaymentInfoForStaticQrResultCode.UNEXPECTED_ERROR);
                result.setEngMsg(exceptionMsg);
                result.setChiMsg(exceptionMsg);
                result.setInternalMsg(exceptionMsg);
            } finally {
                // Runs after success and after every caught failure, so each path that reaches the
                // post closes the connection.
                HttpUtilities.closeConnection();
            }

        } else {
            result = new GetPaymentInfoForStaticQrResultV2();
            result.setResultCode(GetPaymentInfoForStaticQrResultCode.NO_INTERNET);
        }

        return result;
    }

}
