/*
 * Sends a card bill payment request to the gateway and turns the signed XML reply into a
 * DoPaymentResult. The constructor only stores the request values. callAPI turns them into form
 * pairs, signs a fixed-order key=value string with HMAC-SHA512 together with a millisecond
 * timestamp, and posts over HTTPS using a key store built from a bundled certificate. It then
 * hands the reply to responseHandler, which checks the HMAC of the content element against
 * /result/sign before it reads any result field. Timeouts, other failures and lack of connectivity
 * become results with their own codes rather than thrown exceptions.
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

import java.net.SocketTimeoutException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class BillPaymentDoPaymentAPI extends AbstractApiV2 {
    /**
     * Server result codes matched exactly in responseHandler; the success code "0" and "0400" are
     * compared there as literals instead.
     */
    protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";
    protected static final String RESULT_CODE_AUTHORIZATION_SERVER_NO_RESPONSE = "0449";
    protected static final String RESULT_CODE_PSG_PROFILE_NOT_FOUND = "1R01";
    protected static final String RESULT_CODE_PIN_NOT_CORRECT = "1R40";
    protected static final String RESULT_CODE_EXCESS_PIN_FAILURE_LIMIT = "1R41";

    private static final String REQ_PARM_KEY_CARD = "card";
    private static final String REQ_PARM_KEY_PAYMENT_INFO_ID = "paymentInfoId";
    private static final String REQ_PARM_KEY_PAYMENT_INITIATOR = "payInitiator";
    private static final String REQ_PARM_KEY_SDK_VERSION = "sdkVer";
    private static final String REQ_PARM_KEY_PAYMENT_INFO_SIGN = "payInfoSign";
    private static final String REQ_PARM_KEY_QR_CODE = "qrCode";
    private static final String REQ_PARM_KEY_PIN = "pin";
    private static final String REQ_PARM_KEY_OS = "os";
    private static final String REQ_PARM_KEY_OS_VERSION = "osVer";
    private static final String REQ_PARM_KEY_TIMESTAMP = "timestamp";
    private static final String REQ_PARM_KEY_SIGN = "sign";

    /**
     * XPaths into the reply; all except the signature lie under /result/content, which is the part
     * that gets hashed.
     */
    private static final String RESULT_XPATH_RESULT_CODE = "/result/content/resultCode";
    private static final String RESULT_XPATH_CHINESE_MESSAGE = "/result/content/chiMsg";
    private static final String RESULT_XPATH_ENGLISH_MESSAGE = "/result/content/engMsg";
    private static final String RESULT_XPATH_INTERNAL_MESSAGE = "/result/content/internal";
    private static final String RESULT_XPATH_RECURRENT_TOKEN = "/result/content/payload/recurrentToken";
    private static final String RESULT_XPATH_MERCHANT_TRADE_NUMBER = "/result/content/payload/merTradeNo";
    private static final String RESULT_XPATH_TRADE_NUMBER = "/result/content/payload/tradeNo";
    private static final String RESULT_XPATH_TRADE_STATUS = "/result/content/payload/tradeStatus";
    /**
     * Accepted tradeStatus texts, compared ignoring case, so "trade_finished" also maps to
     * TRADE_FINISHED.
     */
    private static final String TRADE_STATUS_TRADE_FINISHED = "TRADE_FINISHED";
    private static final String TRADE_STATUS_TRADE_CLOSED = "TRADE_CLOSED";
    private static final String TRADE_STATUS_WAIT_TO_PAY = "WAIT_TO_PAY";

    private String card;
    private String paymentInfoId;
    private String payInitiator;
    private String sdkVer;
    private String payInfoSign;
    private String pin;
    private String qrCode;
    /**
     * Holds the plain signing string and then its HMAC during callAPI; it is rewritten on each
     * call.
     */
    private String sign;

    /**
     * Stores the values without checking them; a null one ends up in the signing string as the
     * text "null" through string concatenation.
     */
    public BillPaymentDoPaymentAPI(String card, String paymentInfoId, String payInitiator, String sdkVer, String payInfoSign, String pin, String qrCode) {
        this.card = card;
        this.paymentInfoId = paymentInfoId;
        this.payInitiator = payInitiator;
        this.sdkVer = sdkVer;
        this.payInfoSign = payInfoSign;
        this.pin = pin;
        this.qrCode = qrCode;
    }

    @Override
    protected DoPaymentResult responseHandler(HttpResponse response) {
        Log.d("testing", "DoPaymentResult, response: " + response);

        DoPaymentResult doPaymentResult = null;
        if (response != null) {
            try {
                doPaymentResult = new DoPaymentResult();

                // Now turn to the xml handling
                String xmlString = EntityUtils.toString(response.getEntity());

                Log.d("testing", "DoPaymentResult, xml: " + xmlString);

                // The signature sits outside content, so it is not part of the data it signs.
                String xmlSign = XmlUtilities.getNodeValueByXPath(xmlString, "/result/sign");
                String xmlContent = getXmlTagContent(xmlString, "content");
                Log.d("testing", "DoPaymentResult, content xml: " + xmlContent);
                Log.d("testing", "DoPaymentResult, sign xml: " + xmlSign);

                // A missing or blank content or sign counts as a signature mismatch, and none of
                // the payload is read.
                if (StringUtilities.isNullOrTrimmedEmpty(xmlContent) || StringUtilities.isNullOrTrimmedEmpty(xmlSign)) {
                    doPaymentResult.setResultCode(DoPaymentResult.DoPaymentResultCode.SIGNATURE_NOT_MATCH);
                    return doPaymentResult;
                }
                // Recomputes the HMAC over the content text exactly as extracted and compares it
                // ignoring case, so a difference only in letter case still matches.
                String hashSign = CryptoServices.generateHmacSha512Signature(xmlContent);
                if (hashSign == null || !hashSign.equalsIgnoreCase(xmlSign)) {
                    doPaymentResult.setResultCode(DoPaymentResult.DoPaymentResultCode.SIGNATURE_NOT_MATCH);
                    return doPaymentResult;
                }

                // Nothing from the reply is stored until the signature check has passed.
                doPaymentResult.setHttpResultCode(response.getStatusLine().getStatusCode());
                String resultCode = XmlUtilities.getNodeValueByXPath(xmlString, RESULT_XPATH_RESULT_CODE);
                doPaymentResult.setResponseResultCode(resultCode);
                doPaymentResult.setChiMsg(XmlUtilities.getNodeValueByXPath(xmlString, RESULT_XPATH_CHINESE_MESSAGE));
                doPaymentResult.setEngMsg(XmlUtilities.getNodeValueByXPath(xmlString, RESULT_XPATH_ENGLISH_MESSAGE));
                doPaymentResult.setInternalMsg(XmlUtilities.getNodeValueByXPath(xmlString, RESULT_XPATH_INTERNAL_MESSAGE));
                doPaymentResult.setRecurrentToken(XmlUtilities.getNodeValueByXPath(xmlString, RESULT_XPATH_RECURRENT_TOKEN));
                doPaymentResult.setMerTradeNo(XmlUtilities.getNodeValueByXPath(xmlString, RESULT_XPATH_MERCHANT_TRADE_NUMBER));
                doPaymentResult.setTradeNo(XmlUtilities.getNodeValueByXPath(xmlString, RESULT_XPATH_TRADE_NUMBER));
                doPaymentResult.setSign(XmlUtilities.getNodeValueByXPath(xmlString, "/result/sign"));
                String tradeStatus = XmlUtilities.getNodeValueByXPath(xmlString, RESULT_XPATH_TRADE_STATUS);
                // An absent or empty tradeStatus leaves the trade status untouched; an
                // unrecognised value sets it to null explicitly.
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

                // Codes are compared case-sensitively: "1R40" gives PIN_NOT_CORRECT, while "1r40"
                // falls through to UNEXPECTED_ERROR. A missing resultCode node also gives
                // UNEXPECTED_ERROR.
                if (null != resultCode) {
                    if (resultCode.equals("0")) {
                        Log.d("testing", "request success");
                        doPaymentResult.setResultCode(DoPaymentResult.DoPaymentResultCode.SUCCESS);
                    } else if (resultCode.equals("0400")) {
                        doPaymentResult.setResultCode(DoPaymentResult.DoPaymentResultCode.BAD_REQUEST);
                    } else if (resultCode.equals(RESULT_CODE_PSG_NO_RESPONSE)) {
                        doPaymentResult.setResultCode(DoPaymentResult.DoPaymentResultCode.PSG_NO_RESPONSE);
                    } else if (resultCode.equals(RESULT_CODE_AUTHORIZATION_SERVER_NO_RESPONSE)) {
                        doPaymentResult.setResultCode(DoPaymentResult.DoPaymentResultCode.AUTHORIZATION_SERVER_NO_RESPONSE);
                    } else if (resultCode.equals(RESULT_CODE_PSG_PROFILE_NOT_FOUND)) {
                        doPaymentResult.setResultCode(DoPaymentResult.DoPaymentResultCode.PSG_PROFILE_NOT_FOUND);
                    } else if (resultCode.equals(RESULT_CODE_PIN_NOT_CORRECT)) {
                        doPaymentResult.setResultCode(DoPaymentResult.DoPaymentResultCode.PIN_NOT_CORRECT);
                    } else if (resultCode.equals(RESULT_CODE_EXCESS_PIN_FAILURE_LIMIT)) {
                        doPaymentResult.setResultCode(DoPaymentResult.DoPaymentResultCode.EXCESS_PIN_FAILURE_LIMIT);
                    } else {
                        Log.e("testing", "result_code unexpected: " + resultCode);
                        doPaymentResult.setResultCode(DoPaymentResult.DoPaymentResultCode.UNEXPECTED_ERROR);
                    }
                } else {
                    Log.e("testing", "result_code is null");
                    doPaymentResult.setResultCode(DoPaymentResult.DoPaymentResultCode.UNEXPECTED_ERROR);
                }

            } catch (Exception e) {
                Log.e("testing", "DoPaymentResult, unexpected exception occurs", e);
            }
        }
        return doPaymentResult;
    }

    @Override
    public DoPaymentResult callAPI(Context context) {
        DoPaymentResult queryDoPaymentResult;
        // Milliseconds since the epoch, taken once, so the pair and the signing string carry the
        // same value.
        String timestamp = String.valueOf(new Date().getTime());
        // Without connectivity no request is built and NO_INTERNET is returned.
        if (isInternetConnected(context)) {
            List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
            pairs.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, card));
            Log.d("testing", "DoPaymentAPI, callAPI, card " + card);
            pairs.add(new BasicNameValuePair(REQ_PARM_KEY_PAYMENT_INFO_ID, paymentInfoId));
            Log.d("testing", "DoPaymentAPI, callAPI, paymentInfoId " + paymentInfoId);
            pairs.add(new BasicNameValuePair(REQ_PARM_KEY_PAYMENT_INITIATOR, payInitiator));
            Log.d("testing", "DoPaymentAPI, callAPI, payInitiator " + payInitiator);
            // sdkVer is only sent when payInitiator is APP
            if ("APP".equalsIgnoreCase(payInitiator)) {
                // The payInitiator check ignores case, so "app" adds sdkVer as well.
                pairs.add(new BasicNameValuePair(REQ_PARM_KEY_SDK_VERSION, sdkVer));
                Log.d("testing", "DoPaymentAPI, callAPI, sdkVer " + sdkVer);
            }
            pairs.add(new BasicNameValuePair(REQ_PARM_KEY_PAYMENT_INFO_SIGN, payInfoSign));
            Log.d("testing", "DoPaymentAPI, callAPI, payInfoSign " + payInfoSign);
            pairs.add(new BasicNameValuePair(REQ_PARM_KEY_QR_CODE, qrCode));
            Log.d("testing", "DoPaymentAPI, callAPI, qrCode " + qrCode);
            pairs.add(new BasicNameValuePair(REQ_PARM_KEY_PIN, pin));
            Log.d("testing", "DoPaymentAPI, callAPI, pin added");
            // The OS value is the fixed "A", and the signing string uses the same literal.
            pairs.add(new BasicNameValuePair(REQ_PARM_KEY_OS, "A"));
            Log.d("testing", "DoPaymentAPI, callAPI, OS_REQ_PARM_VALUE_ANDROID A");
            pairs.add(new BasicNameValuePair(REQ_PARM_KEY_OS_VERSION, CommonUtilities.getOSVersion()));
            Log.d("testing", "DoPaymentAPI, callAPI, CommonUtilities.getOSVersion() " + CommonUtilities.getOSVersion());
            pairs.add(new BasicNameValuePair(REQ_PARM_KEY_TIMESTAMP, timestamp));
            Log.d("testing", "DoPaymentAPI, callAPI,  String.valueOf(new Date().getTime() " + timestamp);

            //calculate the signature
            sign = REQ_PARM_KEY_CARD + "=" + card + "&" +
                    REQ_PARM_KEY_OS + "=" + "A" + "&" +
                    REQ_PARM_KEY_OS_VERSION + "=" + CommonUtilities.getOSVersion() + "&" +
                    REQ_PARM_KEY_PAYMENT_INFO_SIGN + "=" + payInfoSign + "&" +
                    REQ_PARM_KEY_PAYMENT_INITIATOR + "=" + payInitiator + "&" +
                    REQ_PARM_KEY_PAYMENT_INFO_ID + "=" + paymentInfoId + "&" +
                    REQ_PARM_KEY_PIN + "=" + pin +
                    (sdkVer != null ? "&" + REQ_PARM_KEY_SDK_VERSION + "=" + sdkVer : "") +
                    "&" +
                    REQ_PARM_KEY_QR_CODE + "=" + qrCode + "&" +
                    REQ_PARM_KEY_TIMESTAMP + "=" + timestamp;

            // The signed string lists card, os, osVer, payInfoSign, payInitiator, paymentInfoId,
            // pin, sdkVer (only when it is non-null), qrCode and timestamp. That order is not the
            // order of the pairs, and changing either the order or a key name changes the digest.
            sign = CryptoServices.generateHmacSha512Signature(sign);
            Log.d("testing", "sign hash " + sign);

            // The sign pair goes in last, after the values it covers.
            pairs.add(new BasicNameValuePair(REQ_PARM_KEY_SIGN, sign));
            Log.d("testing", "DoPaymentAPI, callAPI, sign " + sign);
            Log.d("testing", "https://gateway.example/walletmt/v2/card/payment");
            try {
                // The key store comes from the bundled gateway_server_cert resource and the stored
                // password; if loading it fails, the generic catch reports UNEXPECTED_ERROR.
                KeyStore keyStore = HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.gateway_server_cert), CommonUtilities.retrieveHttpKeystorePassword());
                queryDoPaymentResult = responseHandler(HttpUtilities.executeHttpPost("https://gateway.example/walletmt/v2/card/payment", pairs, keyStore));
            } catch (SocketTimeoutException e) {
                queryDoPaymentResult = new DoPaymentResult();
                queryDoPaymentResult.setResultCode(DoPaymentResult.DoPaymentResultCode.SOCKET_TIMEOUT);
            } catch (ConnectTimeoutException e) {
                queryDoPaymentResult = new DoPaymentResult();
                queryDoPaymentResult.setResultCode(DoPaymentResult.DoPaymentResultCode.CONNECTION_TIMEOUT);
            } catch (Exception e) {
                e.printStackTrace();
                // The exception message, which may be null, is copied into all three message
                // fields.
                String eMsg = e.getMessage();
                queryDoPaymentResult = new DoPaymentResult();
                queryDoPaymentResult.setResultCode(DoPaymentResult.DoPaymentResultCode.UNEXPECTED_ERROR);
                queryDoPaymentResult.setEngMsg(eMsg);
                queryDoPaymentResult.setChiMsg(eMsg);
                queryDoPaymentResult.setInternalMsg(eMsg);
            } finally {
                // Runs on every path through the try, including a successful parse, so the
                // connection is always closed after the POST attempt.
                HttpUtilities.closeConnection();
            }
        } else {
            queryDoPaymentResult = new DoPaymentResult();
            queryDoPaymentResult.setResultCode(DoPaymentResult.DoPaymentResultCode.NO_INTERNET);
        }

        return queryDoPaymentResult;

    }
}
