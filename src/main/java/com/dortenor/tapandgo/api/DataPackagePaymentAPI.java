/*
 * Sends a card payment for a data package to a fixed HTTPS endpoint and turns the signed XML reply
 * into a DoPaymentResult. callAPI gathers the constructor's values into form parameters, adds an
 * HMAC-SHA512 sign built over them in alphabetical key order, posts them with a keystore built
 * from the raw server_cert resource, then hands the reply to responseHandler. responseHandler
 * checks the reply's sign against the content element before reading any other field, then maps
 * the trade status and the result code onto enums. No network, timeouts and other errors each
 * produce a result with its own code, while a null HTTP reply gives a null result.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.DoPaymentResult;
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

public class DataPackagePaymentAPI extends AbstractApiV2 {
    /**
     * Server result codes are matched exactly and case-sensitively in responseHandler, so any code
     * not listed there, including variants such as "00" or " 1R40", maps to UNEXPECTED_ERROR.
     */
    protected static final String RESULT_CODE_PSG_PROFILE_NOT_FOUND = "1R01";
    protected static final String RESULT_CODE_PIN_NOT_CORRECT = "1R40";
    protected static final String RESULT_CODE_EXCESS_PIN_FAILURE_LIMIT = "1R41";
    protected static final String RESULT_CODE_AUTHORIZATION_SERVER_NO_RESPONSE = "0449";
    protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";

    /**
     * Trade status strings are compared ignoring case, so "trade_finished" also maps to
     * TRADE_FINISHED.
     */
    private static final String TRADE_STATUS_TRADE_FINISHED = "TRADE_FINISHED";
    private static final String TRADE_STATUS_TRADE_CLOSED = "TRADE_CLOSED";
    private static final String TRADE_STATUS_WAIT_TO_PAY = "WAIT_TO_PAY";

    /**
     * XPath locations read from the reply; all of them sit under /result/content, which is the
     * same element whose text is checked against /result/sign.
     */
    private static final String RESULT_XPATH_RESULT_CODE = "/result/content/resultCode";
    private static final String RESULT_XPATH_CHINESE_MESSAGE = "/result/content/chiMsg";
    private static final String RESULT_XPATH_ENGLISH_MESSAGE = "/result/content/engMsg";
    private static final String RESULT_XPATH_INTERNAL_MESSAGE = "/result/content/internal";
    private static final String RESULT_XPATH_RECURRENT_TOKEN = "/result/content/payload/recurrentToken";
    private static final String RESULT_XPATH_MERCHANT_TRADE_NUMBER = "/result/content/payload/merTradeNo";
    private static final String RESULT_XPATH_TRADE_STATUS = "/result/content/payload/tradeStatus";
    private static final String RESULT_XPATH_TRADE_NUMBER = "/result/content/payload/tradeNo";

    /**
     * Each key is used both as a POST parameter name and inside the string that is signed, so
     * renaming one changes the signature as well as the request.
     */
    public static final String REQ_PARM_KEY_CARD = "card";
    public static final String REQ_PARM_KEY_PAYINITIATOR = "payInitiator";
    public static final String REQ_PARM_KEY_PAY_INFO_SIGN = "payInfoSign";
    public static final String REQ_PARM_KEY_CURRENCY = "currency";
    public static final String REQ_PARM_KEY_TOTAL_PRICE = "totalPrice";
    public static final String REQ_PARM_KEY_PACKAGE_NAME = "packageName";
    public static final String REQ_PARM_KEY_REMARK = "remark";
    public static final String REQ_PARM_KEY_PIN = "pin";
    public static final String REQ_PARM_KEY_SIGN = "sign";
    public static final String REQ_PARM_KEY_MSISDN = "msisdn";
    public static final String REQ_PARM_KEY_OS = "os";
    public static final String REQ_PARM_KEY_OS_VER = "osVer";
    public static final String REQ_PARM_KEY_MASTER_ACCOUNT_ID = "masterAccountId";
    public static final String REQ_PARM_KEY_TIMESTAMP = "timestamp";

    /**
     * Request values are stored exactly as given, with no checks; a null value other than remark
     * enters the signed string as the text null through string concatenation.
     */
    private String encryptCardInfo;
    private String payInitiator;
    private String payInfoSign;
    private String currency;
    private String totalPrice;
    private String packageName;
    private String remark;
    private String pin;
    private String msisdn;
    private String masterAccountId;

    /**
     * Only stores the arguments and makes no request until callAPI runs; the timestamp is kept in
     * a field that callAPI both sends and signs.
     */
    public DataPackagePaymentAPI(String encryptCardInfo, String payInitiator, String payInfoSign, String currency, String totalPrice, String packageName, String remark, String pin, String msisdn, String masterAccountId, String timestamp){
        this.encryptCardInfo = encryptCardInfo;
        this.payInitiator = payInitiator;
        this.payInfoSign = payInfoSign;
        this.currency = currency;
        this.totalPrice = totalPrice;
        this.packageName = packageName;
        this.remark = remark;
        this.pin = pin;
        this.msisdn = msisdn;
        this.masterAccountId = masterAccountId;
        this.timestamp = timestamp;
    }

    /**
     * Returns null when the HTTP reply is null. Otherwise the body is read once, the content
     * element's text is hashed with HMAC-SHA512 and compared, ignoring case, with /result/sign.
     * Empty content, an empty sign or a mismatch returns at once with SIGNATURE_NOT_MATCH and no
     * other field set. Any later exception, such as an XML parse failure, is caught and sets
     * UNEXPECTED_ERROR on the partly filled result.
     */
    @Override
    protected DoPaymentResult responseHandler(HttpResponse doPayment_response) {
        Log.d("testing", "DoPaymentResult, response: " + doPayment_response);
        DoPaymentResult doPaymentResult = null;
        if (doPayment_response != null) {
            try {
                // Created first inside the try, so the catch below always has an object to set a
                // result code on.
                doPaymentResult = new DoPaymentResult();

                // EntityUtils.toString consumes the entity, so the body is kept as a string and
                // every later lookup parses this copy.
                String xml = EntityUtils.toString(doPayment_response.getEntity());
                Log.d("testing", "DoPaymentResult, xml: " + xml);

                String content = getXmlTagContent(xml, "content");
                String sign = XmlUtilities.getNodeValueByXPath(xml, "/result/sign");
                Log.d("testing", "DoPaymentResult, content xml: " + content);
                Log.d("testing", "DoPaymentResult, sign xml: " + sign);

                // verify the signature from the body with the sign field
                if (StringUtilities.isNullOrTrimmedEmpty(content) || StringUtilities.isNullOrTrimmedEmpty(sign) ||
                        !CryptoServices.generateHmacSha512Signature(content).equalsIgnoreCase(sign)) {

                    // The signature is checked before the status code and payload are read, so a
                    // reply with a missing or mismatched sign never reports SUCCESS.
                    doPaymentResult.setResultCode(DoPaymentResult.DoPaymentResultCode.SIGNATURE_NOT_MATCH);
                    return doPaymentResult;
                }

                // The HTTP status is stored but does not affect the mapped code; a reply with
                // status 500 whose body carries resultCode 0 still maps to SUCCESS.
                doPaymentResult.setHttpResultCode(doPayment_response.getStatusLine().getStatusCode());
                String result_code = XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_RESULT_CODE);
                doPaymentResult.setResponseResultCode(result_code);
                doPaymentResult.setChiMsg(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_CHINESE_MESSAGE));
                doPaymentResult.setEngMsg(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_ENGLISH_MESSAGE));
                doPaymentResult.setInternalMsg(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_INTERNAL_MESSAGE));
                doPaymentResult.setRecurrentToken(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_RECURRENT_TOKEN));
                doPaymentResult.setMerTradeNo(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_MERCHANT_TRADE_NUMBER));
                doPaymentResult.setTradeNo(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_TRADE_NUMBER));
                // Reads the same /result/sign node that was already used for the check above.
                doPaymentResult.setSign(XmlUtilities.getNodeValueByXPath(xml, "/result/sign"));

                // An absent or empty tradeStatus leaves the trade status unset, and an unknown
                // value is logged and set to null. Example: "Wait_To_Pay" matches WAIT_TO_PAY
                // because the comparison ignores case.
                String tradeStatus = XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_TRADE_STATUS);
                if (!StringUtilities.isNullOrEmpty(tradeStatus)) {
                    if (TRADE_STATUS_TRADE_FINISHED.equalsIgnoreCase(tradeStatus)) {
                        doPaymentResult.setTradeStatus(DoPaymentResult.TradeStatus.TRADE_FINISHED);
                    } else if (TRADE_STATUS_TRADE_CLOSED.equalsIgnoreCase(tradeStatus)) {
                        doPaymentResult.setTradeStatus(DoPaymentResult.TradeStatus.TRADE_CLOSED);
                    } else if (TRADE_STATUS_WAIT_TO_PAY.equalsIgnoreCase(tradeStatus)) {
                        doPaymentResult.setTradeStatus(DoPaymentResult.TradeStatus.WAIT_TO_PAY);
                    } else {
                        Log.e("testing", "DoPaymentAPI, unable to recognise tradeStatus");
                        doPaymentResult.setTradeStatus(null);
                    }
                }

                // Maps the server code onto the enum by exact string match. Example: "1R40" gives
                // PIN_NOT_CORRECT, while "1r40" falls through to the last branch and gives
                // UNEXPECTED_ERROR; a null code also gives UNEXPECTED_ERROR.
                if (result_code != null) {
                    if (result_code.equals("0")) {
                        Log.d("testing", "request success");
                        doPaymentResult.setResultCode(DoPaymentResult.DoPaymentResultCode.SUCCESS);
                    } else if (result_code.equals("0400")) {
                        doPaymentResult.setResultCode(DoPaymentResult.DoPaymentResultCode.BAD_REQUEST);
                    }  else if (result_code.equals(RESULT_CODE_PSG_NO_RESPONSE)) {
                        doPaymentResult.setResultCode(DoPaymentResult.DoPaymentResultCode.PSG_NO_RESPONSE);
                    } else if (result_code.equals(RESULT_CODE_AUTHORIZATION_SERVER_NO_RESPONSE)) {
                        doPaymentResult.setResultCode(DoPaymentResult.DoPaymentResultCode.AUTHORIZATION_SERVER_NO_RESPONSE);
                    }  else if (result_code.equals(RESULT_CODE_PSG_PROFILE_NOT_FOUND)) {
                        doPaymentResult.setResultCode(DoPaymentResult.DoPaymentResultCode.PSG_PROFILE_NOT_FOUND);
                    } else if (result_code.equals(RESULT_CODE_PIN_NOT_CORRECT)) {
                        doPaymentResult.setResultCode(DoPaymentResult.DoPaymentResultCode.PIN_NOT_CORRECT);
                    } else if (result_code.equals(RESULT_CODE_EXCESS_PIN_FAILURE_LIMIT)) {
                        doPaymentResult.setResultCode(DoPaymentResult.DoPaymentResultCode.EXCESS_PIN_FAILURE_LIMIT);
                    } else {
                        Log.e("testing", "result_code unexpected: " + result_code);
                        doPaymentResult.setResultCode(DoPaymentResult.DoPaymentResultCode.UNEXPECTED_ERROR);
                    }
                } else {
                    Log.e("testing", "result_code is null");
                    doPaymentResult.setResultCode(DoPaymentResult.DoPaymentResultCode.UNEXPECTED_ERROR);
                }
            } catch (Exception e) {
                // Fields set before the failure stay on the result, and only the result code is
                // overwritten.
                Log.e("testing", "DoPaymentResult, unexpected exception occurs", e);
                doPaymentResult.setResultCode(DoPaymentResult.DoPaymentResultCode.UNEXPECTED_ERROR);
            }
        }
        // Null only when the HTTP reply was null.
        return doPaymentResult;
    }

    /**
     * Returns NO_INTERNET without building any request when the device is offline. Otherwise it
     * builds and signs the parameters, posts them and delegates parsing to responseHandler. Socket
     * and connect timeouts get their own codes, and any other exception sets UNEXPECTED_ERROR with
     * its message copied into all three message fields. The connection is closed in every case.
     */
    @Override
    public DoPaymentResult callAPI(Context context) {
        DoPaymentResult doPaymentResult;
        boolean isInternetConnected = isInternetConnected(context);

        if (isInternetConnected) {
            // The order of this list does not feed the signature, because the signed string below
            // sets its own key order.
            List<BasicNameValuePair> requestParam = new ArrayList<BasicNameValuePair>();
            requestParam.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, encryptCardInfo));
            requestParam.add(new BasicNameValuePair(REQ_PARM_KEY_PAYINITIATOR, payInitiator));
            requestParam.add(new BasicNameValuePair(REQ_PARM_KEY_PAY_INFO_SIGN, payInfoSign));
            requestParam.add(new BasicNameValuePair(REQ_PARM_KEY_CURRENCY, currency));
            requestParam.add(new BasicNameValuePair(REQ_PARM_KEY_TOTAL_PRICE, totalPrice));
            requestParam.add(new BasicNameValuePair(REQ_PARM_KEY_PACKAGE_NAME, packageName));
            requestParam.add(new BasicNameValuePair(REQ_PARM_KEY_REMARK, remark));
            requestParam.add(new BasicNameValuePair(REQ_PARM_KEY_PIN, pin));
            // The OS marker "A" is written here and again in the signed string, and the two must
            // agree for the signature to cover the value that is sent.
            requestParam.add(new BasicNameValuePair(REQ_PARM_KEY_OS, "A"));
            requestParam.add(new BasicNameValuePair(REQ_PARM_KEY_MSISDN, msisdn));
            // masterAccountId is sent as a parameter but is not part of the signed string built
            // below.
            requestParam.add(new BasicNameValuePair(REQ_PARM_KEY_MASTER_ACCOUNT_ID, masterAccountId));
            requestParam.add(new BasicNameValuePair(REQ_PARM_KEY_OS_VER, CommonUtilities.getOSVersion()));
            requestParam.add(new BasicNameValuePair(REQ_PARM_KEY_TIMESTAMP, timestamp));

            // This is for generate sign
            String sign = REQ_PARM_KEY_CARD + "=" + encryptCardInfo + "&" +
                    REQ_PARM_KEY_CURRENCY + "=" + currency + "&" +
                    REQ_PARM_KEY_MSISDN + "=" + msisdn + "&" +
                    REQ_PARM_KEY_OS + "=" + "A" + "&" +
                    REQ_PARM_KEY_OS_VER + "=" + CommonUtilities.getOSVersion() + "&" +
                    REQ_PARM_KEY_PACKAGE_NAME + "=" + packageName + "&" +
                    REQ_PARM_KEY_PAY_INFO_SIGN + "=" + payInfoSign + "&" +
                    REQ_PARM_KEY_PAYINITIATOR + "=" + payInitiator + "&" +
                    REQ_PARM_KEY_PIN + "=" + pin + "&" +
                    (remark != null ? REQ_PARM_KEY_REMARK  + "=" + remark + "&" : "") +
                    REQ_PARM_KEY_TIMESTAMP + "=" + timestamp + "&" +
                    REQ_PARM_KEY_TOTAL_PRICE + "=" + totalPrice;

            // Keys in the string above are joined as key=value with & in alphabetical order, for
            // example payInfoSign before payInitiator because f precedes i. When remark is null,
            // remark and its & are left out entirely, even though the parameter list still carries
            // it. getOSVersion is read a second time here. This line replaces the joined string
            // with its HMAC-SHA512 digest, which is the value sent as sign.
            sign = CryptoServices.generateHmacSha512Signature(sign);

            Log.d("testing", "afterEncryptSign=" + sign);

            // Added only after the digest exists, so the sign parameter is not itself covered by
            // the signature.
            requestParam.add(new BasicNameValuePair(REQ_PARM_KEY_SIGN, sign));

            Log.d("testing", "payInitiator=" + payInitiator +
                    "; payInfoSign=" + payInfoSign +
                    "; currency=" + currency +
                    "; totalPrice=" + totalPrice +
                    "; remark=" + remark +
                    "; msisdn=" + msisdn + "; ");

            Log.d("testing", "https://payments.example/wallet/v2/card/datapackPayment");

            HttpResponse doPayment_response;
            try {
                // The keystore password and the raw certificate resource are combined into the
                // keystore that HttpUtilities uses for this post.
                String https_keystore_passwd = CommonUtilities.retrieveHttpKeystorePassword();
                InputStream inputStream = context.getResources().openRawResource(R.raw.server_cert);
                doPayment_response = HttpUtilities.executeHttpPost("https://payments.example/wallet/v2/card/datapackPayment",
                        requestParam, HttpUtilities.getKeyStore(inputStream, https_keystore_passwd));

                // responseHandler catches its own parsing errors, so the catches below only see
                // failures from the password, the certificate, the keystore or the post itself.
                doPaymentResult = responseHandler(doPayment_response);

            } catch (SocketTimeoutException e){
                // The timeout catches must come before the general Exception catch; in the reverse
                // order Java rejects them as unreachable.
                doPaymentResult = new DoPaymentResult();
                doPaymentResult.setResultCode(DoPaymentResult.DoPaymentResultCode.SOCKET_TIMEOUT);
            } catch (ConnectTimeoutException e) {
                doPaymentResult = new DoPaymentResult();
                doPaymentResult.setResultCode(DoPaymentResult.DoPaymentResultCode.CONNECTION_TIMEOUT);
            } catch (Exception e) {
                e.printStackTrace();

                // getMessage may return null, in which case all three message fields end up null.
                String errMsg = e.getMessage();
                doPaymentResult = new DoPaymentResult();
                doPaymentResult.setResultCode(DoPaymentResult.DoPaymentResultCode.UNEXPECTED_ERROR);
                doPaymentResult.setEngMsg(errMsg);
                doPaymentResult.setChiMsg(errMsg);
                doPaymentResult.setInternalMsg(errMsg);
            } finally {
                // Runs after success and after every caught failure, so the connection is released
                // before the result is returned.
                HttpUtilities.closeConnection();
            }
        } else {
            // On the offline path nothing is signed or sent, and only NO_INTERNET is set on the
            // result.
            doPaymentResult = new DoPaymentResult();
            doPaymentResult.setResultCode(DoPaymentResult.DoPaymentResultCode.NO_INTERNET);
        }

        return doPaymentResult;
    }
}
