/*
 * Fetches the details of a payment from the wallet server, looked up by card and payment info id,
 * and turns the signed XML reply into a GetPaymentInfoResult. callAPI checks connectivity, builds
 * the form parameters, signs them with an HMAC-SHA512 over a fixed key order and posts them over
 * HTTPS. The HTTPS keystore is read from the server_cert raw resource. responseHandler checks the
 * reply's HMAC over its content element before using any field, then copies the messages and
 * payload and maps the server result code and payment type to enums. Failures come back as result
 * codes rather than exceptions, except that a null response gives a null result.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.GetPaymentInfoResult;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class GetPaymentInfoAPI extends AbstractApiV2 {

    /**
     * Payment type codes from the payload, compared without regard to letter case; "SR" is matched
     * as a code of its own.
     */
    private static final String PAYMENT_TYPE_SINGLE_PAYMENT = "S";
    private static final String PAYMENT_TYPE_RECURRENT_PAYMENT = "R";
    private static final String PAYMENT_TYPE_SINGLE_RECURRENT_PAYMENT = "SR";

    /**
     * Form parameter names. The signed string in callAPI writes "card=" as a literal, so changing
     * REQ_PARM_KEY_CARD alone would leave the signature on the old name.
     */
    private static final String REQ_PARM_KEY_CARD = "card";
    private static final String REQ_PARM_KEY_OS = "os";
    private static final String REQ_PARM_KEY_OS_VERSION = "osVer";
    private static final String REQ_PARM_KEY_PAYMENT_INFO_ID = "paymentInfoId";
    private static final String REQ_PARM_KEY_TIMESTAMP = "timestamp";
    private static final String REQ_PARM_KEY_SIGN = "sign";
    private static final String REQ_PARM_KEY_SDK_VERSION = "sdkVer";

    /**
     * Compared by exact string match in responseHandler and mapped to
     * AUTHORIZATION_SERVER_NO_RESPONSE.
     */
    protected static final String RESULT_CODE_AUTHORIZATION_SERVER_NO_RESPONSE = "0449";

    /**
     * The payload fields sit under /result/content, the element whose text is signed, while the
     * signature itself is /result/sign, outside it.
     */
    private static final String RESULT_XPATH_RESULT_CODE = "/result/content/resultCode";
    private static final String RESULT_XPATH_CHINESE_MESSAGE = "/result/content/chiMsg";
    private static final String RESULT_XPATH_ENGLISH_MESSAGE = "/result/content/engMsg";
    private static final String RESULT_XPATH_INTERNAL_MESSAGE = "/result/content/internal";
    private static final String RESULT_XPATH_APP_NAME_EN = "/result/content/payload/appNameEn";
    private static final String RESULT_XPATH_APP_NAME_ZH = "/result/content/payload/appNameZh";
    private static final String RESULT_XPATH_CURRENCY = "/result/content/payload/currency";
    private static final String RESULT_XPATH_TOTAL_PRICE = "/result/content/payload/totalPrice";
    private static final String RESULT_XPATH_MERCHANT_TRADE_NO = "/result/content/payload/merTradeNo";
    private static final String RESULT_XPATH_REMARK = "/result/content/payload/remark";
    private static final String RESULT_XPATH_PAYMENT_TYPE = "/result/content/payload/paymentType";

    private String card;
    private String paymentInfoId;
    private String sdkVer;
    /**
     * Overwritten on each callAPI call, first with the plain string to sign and then with its
     * HMAC, which is the value sent.
     */
    private String sign;

    /**
     * When sdkVer is null or empty, it is left out of the signed string.
     */
    public GetPaymentInfoAPI(String card, String paymentInfoId, String sdkVer) {
        this.card = card;
        this.paymentInfoId = paymentInfoId;
        this.sdkVer = sdkVer;
    }

    /**
     * Returns null when httpResponse is null. Otherwise the returned result always carries a
     * result code, and only replies that pass the signature check get an HTTP status and field
     * values.
     */
    @Override
    protected GetPaymentInfoResult responseHandler(HttpResponse httpResponse) {

        Log.d("testing", "GetPaymentInfoResult, response: " + httpResponse);

        GetPaymentInfoResult result = null;

        if (httpResponse != null) {
            try {
                // Created before the body is read so that the catch block always has an object to
                // set a code on.
                result = new GetPaymentInfoResult();
                String xml = EntityUtils.toString(httpResponse.getEntity());
                Log.d("testing", "GetPaymentInfoResult, xml: " + xml);

                // The string taken from the content element is the input to the HMAC, so it must
                // equal what the server signed.
                String contentXml = super.getXmlTagContent(xml, "content");
                String sign_xml = XmlUtilities.getNodeValueByXPath(xml, "/result/sign");

                Log.d("testing", "GetPaymentInfoResult, content xml: " + contentXml);
                Log.d("testing", "GetPaymentInfoResult, sign xml: " + sign_xml);

                // Reject the response when its content or signature is missing, or the HMAC of its content does not match the returned signature
                if (StringUtilities.isNullOrTrimmedEmpty(contentXml) || StringUtilities.isNullOrTrimmedEmpty(sign_xml)) {
                    result.setResultCode(GetPaymentInfoResult.GetPaymentInfoResultCode.SIGNATURE_NOT_MATCH);
                    return result;
                }
                String hash_Sign = CryptoServices.generateHmacSha512Signature(contentXml);

                if (!hash_Sign.equalsIgnoreCase(sign_xml)) {
                    result.setResultCode(GetPaymentInfoResult.GetPaymentInfoResultCode.SIGNATURE_NOT_MATCH);
                    return result;
                }

                // Set only after the signature passes; rejected replies return before this and
                // never record the status.
                result.setHttpResultCode(httpResponse.getStatusLine().getStatusCode());
                // Stored raw on the result and also mapped to an enum further down.
                String resultCondeValue = XmlUtilities.getNodeValueByXPath(xml,
                        RESULT_XPATH_RESULT_CODE);
                result.setResponseResultCode(resultCondeValue);

                result.setChiMsg(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_CHINESE_MESSAGE));

                result.setEngMsg(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_ENGLISH_MESSAGE));

                result.setInternalMsg(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_INTERNAL_MESSAGE));

                result.setAppNameEn(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_APP_NAME_EN));

                result.setAppNameZh(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_APP_NAME_ZH));

                result.setCurrency(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_CURRENCY));

                result.setTotalPrice(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_TOTAL_PRICE));

                result.setMerTradeNo(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_MERCHANT_TRADE_NO));

                result.setRemark(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_REMARK));

                // Same node as sign_xml, kept on the result for the caller.
                result.setSign(XmlUtilities.getNodeValueByXPath(xml, "/result/sign"));

                // If the node value is null, calling equalsIgnoreCase on the constants keeps it
                // from throwing and sends it to the final else.
                String paymentType_xml = XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_PAYMENT_TYPE);
                if (PAYMENT_TYPE_SINGLE_PAYMENT.equalsIgnoreCase(paymentType_xml)) {
                    result.setPaymentType(GetPaymentInfoResult.PaymentType.S);
                } else if (PAYMENT_TYPE_RECURRENT_PAYMENT.equalsIgnoreCase(paymentType_xml)) {
                    result.setPaymentType(GetPaymentInfoResult.PaymentType.R);
                } else if (PAYMENT_TYPE_SINGLE_RECURRENT_PAYMENT.equalsIgnoreCase(paymentType_xml)) {
                    result.setPaymentType(GetPaymentInfoResult.PaymentType.SR);
                } else {
                    // Unrecognised or missing types leave paymentType null rather than failing the
                    // request; "sr" maps to SR because case is ignored.
                    Log.e("testing", "GetPaymentInfoAPI, unable to recognise tradeStatus");
                    result.setPaymentType(null);
                }

                // Exact, case-sensitive mapping: "0" is SUCCESS, "0400" BAD_REQUEST and "0449"
                // AUTHORIZATION_SERVER_NO_RESPONSE. Any other non-null code, such as "0404",
                // becomes NOT_FOUND, and a missing code becomes UNEXPECTED_ERROR. The payload
                // fields above are already set whatever the code.
                if (resultCondeValue != null) {

                    if (resultCondeValue.equals("0")) {
                        Log.d("testing", "request success");
                        result.setResultCode(GetPaymentInfoResult.GetPaymentInfoResultCode.SUCCESS);

                    } else if (resultCondeValue.equals("0400")) {
                        result.setResultCode(GetPaymentInfoResult.GetPaymentInfoResultCode.BAD_REQUEST);

                    } else if (resultCondeValue.equals(RESULT_CODE_AUTHORIZATION_SERVER_NO_RESPONSE)) {
                        result.setResultCode(GetPaymentInfoResult.GetPaymentInfoResultCode.AUTHORIZATION_SERVER_NO_RESPONSE);

                    } else {
                        Log.e("testing", "result_code unexpected: " + resultCondeValue);
                        result.setResultCode(GetPaymentInfoResult.GetPaymentInfoResultCode.NOT_FOUND);
                    }

                } else {
                    Log.e("testing", "result_code is null");
                    result.setResultCode(GetPaymentInfoResult.GetPaymentInfoResultCode.UNEXPECTED_ERROR);
                }
            } catch (Exception e) {
                // A failure here, including while reading the body, returns the result built so
                // far, with SOCKET_TIMEOUT or UNEXPECTED_ERROR as its result code.
                Log.e("testing", "GetPaymentInfoResult, unexpected exception occurs", e);
                // A timeout while EntityUtils.toString reads the body ends up here, not in
                // callAPI's SocketTimeoutException handler, because this method catches every
                // exception itself.
                if (e instanceof SocketTimeoutException) {
                    result.setResultCode(GetPaymentInfoResult.GetPaymentInfoResultCode.SOCKET_TIMEOUT);
                } else {
                    result.setResultCode(GetPaymentInfoResult.GetPaymentInfoResultCode.UNEXPECTED_ERROR);
                }
            }
        }
        return result;
    }

    /**
     * Does the network check, signing, HTTPS post and parsing in one call, blocking for the round
     * trip. When offline it returns NO_INTERNET without sending anything, and it returns null only
     * if executeHttpPost gives back a null response.
     */
    @Override
    public GetPaymentInfoResult callAPI(Context context) {
        GetPaymentInfoResult result;
        // Read once so that the timestamp parameter and the signed string carry the same value in
        // milliseconds.
        String timestamp = String.valueOf(new Date().getTime());
        if (this.isInternetConnected(context)) {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, card));
            Log.d("testing", "GetPaymentInfoAPI, callAPI, card " + card);
            params.add(new BasicNameValuePair(REQ_PARM_KEY_PAYMENT_INFO_ID, paymentInfoId));
            Log.d("testing", "GetPaymentInfoAPI, callAPI, paymentInfoId " + paymentInfoId);
            // The signed string below uses the same test, so sdkVer is included in or left out of
            // both together.
            if (!StringUtilities.isNullOrEmpty(sdkVer)) {
                params.add(new BasicNameValuePair(REQ_PARM_KEY_SDK_VERSION, sdkVer));
                Log.d("testing", "GetPaymentInfoAPI, callAPI, sdkVer " + sdkVer);
            }
            // The signed string repeats the literal "A", so the two must change together.
            params.add(new BasicNameValuePair(REQ_PARM_KEY_OS, "A"));
            Log.d("testing", "GetPaymentInfoAPI, callAPI, OS_REQ_PARM_VALUE_ANDROID " + "A");
            // getOSVersion is called again while building the signed string, so it must return the
            // same value each time for the signature to match the parameter.
            params.add(new BasicNameValuePair(REQ_PARM_KEY_OS_VERSION, CommonUtilities.getOSVersion()));
            Log.d("testing", "GetPaymentInfoAPI, callAPI, CommonUtilities.getOSVersion() " + CommonUtilities.getOSVersion());
            params.add(new BasicNameValuePair(REQ_PARM_KEY_TIMESTAMP, timestamp));
            Log.d("testing", "GetPaymentInfoAPI, callAPI,  String.valueOf(new Date().getTime() " + timestamp);

            // Keys are in alphabetical order, joined as key=value pairs with "&". The server must
            // rebuild the same string from the parameters. With sdkVer null, card "C", osVer "10",
            // id "P" and timestamp "T", it reads card=C&os=A&osVer=10&paymentInfoId=P&timestamp=T.
            sign =
                    "card=" + card
                            + "&" + REQ_PARM_KEY_OS + "=" + "A"
                            + "&" + REQ_PARM_KEY_OS_VERSION + "=" + CommonUtilities.getOSVersion()
                            + "&" + REQ_PARM_KEY_PAYMENT_INFO_ID + "=" +
                            paymentInfoId + (!StringUtilities.isNullOrEmpty(sdkVer) ? "&" + REQ_PARM_KEY_SDK_VERSION + "=" + sdkVer : "")
                            + "&" + REQ_PARM_KEY_TIMESTAMP + "=" + timestamp;

            Log.d("testing", "sign " + sign);
            // Only the HMAC-SHA512 of the plain string is sent; the plain string itself is
            // discarded here.
            sign = CryptoServices.generateHmacSha512Signature(sign);
            Log.d("testing", "sign hash " + sign);

            params.add(new BasicNameValuePair(REQ_PARM_KEY_SIGN, sign));
            Log.d("testing", "GetPaymentInfoAPI, callAPI, " + REQ_PARM_KEY_SIGN + " " + sign);
            Log.d("testing", "https://wallet.example/wallet/v2/card/payment/info");

            try {
                // The keystore is loaded from the server_cert raw resource, with the password from
                // CommonUtilities, on every call and passed to the HTTPS post.
                HttpResponse httpResponse = HttpUtilities.executeHttpPost("https://wallet.example/wallet/v2/card/payment/info",
                        params, HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.server_cert), CommonUtilities.retrieveHttpKeystorePassword()));
                result = this.responseHandler(httpResponse);
            } catch (SocketTimeoutException socketTimeoutException) {
                result = new GetPaymentInfoResult();
                result.setResultCode(GetPaymentInfoResult.GetPaymentInfoResultCode.SOCKET_TIMEOUT);
            } catch (ConnectTimeoutException connectionTimeoutException) {
                result = new GetPaymentInfoResult();
                result.setResultCode(GetPaymentInfoResult.GetPaymentInfoResultCode.CONNECTION_TIMEOUT);
            } catch (Exception e) {
                e.printStackTrace();
                String errorMsg = e.getMessage();
                result = new GetPaymentInfoResult();
                result.setResultCode(GetPaymentInfoResult.GetPaymentInfoResultCode.UNEXPECTED_ERROR);
                result.setEngMsg(errorMsg);
                result.setChiMsg(errorMsg);
                result.setInternalMsg(errorMsg);
            } finally {
                // Runs after every outcome, including after responseHandler has read the body, so
                // parsing must finish inside the try.
                HttpUtilities.closeConnection();
            }
        } else {
            // No request is built or sent when there is no connection.
            result = new GetPaymentInfoResult();
            result.setResultCode(GetPaymentInfoResult.GetPaymentInfoResultCode.NO_INTERNET);
        }

        return result;
    }
}
