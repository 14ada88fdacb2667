/*
 * Exchanges an encrypted card value and an encrypted PIN for a PIN token. callAPI builds the form
 * parameters, signs them with HMAC-SHA512 over a fixed key=value string, posts them over HTTPS
 * with a key store from a raw resource, and passes the reply to responseHandler. responseHandler
 * verifies the reply's signature over its content block, maps the server result code onto
 * GetPinTokenResultV2's codes, reads the token only on success and then copies the messages.
 * Exceptions become result codes instead of propagating.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.GetPinTokenResultV2;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;

import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class GetPinTokenApiV2 extends AbstractApiV2 {
    /**
     * Public form keys, reused verbatim in the signed string in callAPI; both uses must stay in
     * step or the signature no longer matches the names sent.
     */
    public static final String REQ_PARM_KEY_CARD = "card";
    public static final String REQ_PARM_KEY_PIN = "pin";

    private static final String RESULT_XPATH_PIN_TOKEN = "/result/content/payload/pinToken";

    /**
     * Server result codes matched in responseHandler, each to an enum constant of similar name,
     * except that RESULT_CODE_PAS_NO_RESPONSE maps to PSG_NO_RESPONSE.
     */
    protected static final String RESULT_CODE_INPUT_VALUE_NOT_COMPLETED = "1997";
    protected static final String RESULT_CODE_REJECTED_BY_FD = "1999";
    protected static final String RESULT_CODE_PSG_PROFILE_NOT_FOUND = "1R01";
    protected static final String RESULT_CODE_PIN_NOT_CORRECT = "1R40";
    protected static final String RESULT_CODE_EXCESS_PIN_FAILURE_LIMIT = "1R41";
    protected static final String RESULT_CODE_ACCOUNT_NO_ACTIVE_CARD_EXCEPTION = "1C05";
    protected static final String RESULT_CODE_PROFILE_NOT_MATCH_MASKEDPAN = "1C02";
    protected static final String RESULT_CODE_ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION = "1C07";
    protected static final String RESULT_CODE_ACCOUNT_NO_ACTIVE_SIM_EXCEPTION = "1C06";
    protected static final String RESULT_CODE_NO_MSISDN_LINKED_EXCEPTION = "1C47";
    protected static final String RESULT_CODE_PAS_NO_RESPONSE = "0444";
    protected static final String RESULT_CODE_PROFILE_NOT_FOUND_IMSI = "1C01";

    /**
     * Both values are sent exactly as given; nothing here encrypts or alters them.
     */
    private String encrytpedPin;
    private String encryptCardInfo;

    /**
     * The timestamp goes on the inherited field, and callAPI sends and signs that value as is, so
     * the caller decides how fresh it is.
     */
    public GetPinTokenApiV2(String encryptCardInfo, String encrytpedPin, String timestamp) {
        this.encrytpedPin = encrytpedPin;
        this.encryptCardInfo = encryptCardInfo;
        this.timestamp = timestamp;
    }

    /**
     * Returns null only for a null response. A reply whose content or sign is blank, or whose HMAC
     * differs, gets SIGNATURE_NOT_MATCH and nothing else; otherwise the code is mapped and the
     * messages are copied for every code.
     */
    @Override
    protected GetPinTokenResultV2 responseHandler(HttpResponse response) {
        GetPinTokenResultV2 result = null;
        if (response != null) {
            try {
                result = new GetPinTokenResultV2();

                String xml = EntityUtils.toString(response.getEntity());

                String content = getXmlTagContent(xml, "content");
                String sign = XmlUtilities.getNodeValueByXPath(xml, "/result/sign");
                Log.d("testing", "GetPinTokenResultV2, sign xml: " + sign);
                // The hash is computed before the blank checks; any exception it throws is handled
                // by the catch below as UNEXPECTED_ERROR.
                String hashSign = CryptoServices.generateHmacSha512Signature(content);
                Log.d("testing", "GetPinTokenResultV2, hash sign xml: " + hashSign);
                // The sign must be non-blank and equal the computed hash, ignoring case.
                if (StringUtilities.isNullOrTrimmedEmpty(content) || StringUtilities.isNullOrTrimmedEmpty(sign)
                        || !hashSign.equalsIgnoreCase(sign)) {
                    result.setResultCode(GetPinTokenResultV2.GetPinTokenResultCode.SIGNATURE_NOT_MATCH);
                    return result;
                }

                // The HTTP status and raw server code are recorded only once the signature has
                // passed.
                result.setHttpResultCode(response.getStatusLine().getStatusCode());
                String resultCode = XmlUtilities.getNodeValueByXPath(xml, "/result/content/resultCode");
                Log.d("testing", "GetPinTokenResultV2, resultcode "
                        + XmlUtilities.getNodeValueByXPath(xml, "/result/content/resultCode"));
                result.setResponseResultCode(resultCode);

                // "0" is the only success code; "0400" and "0404" map to BAD_REQUEST and
                // NOT_FOUND, the declared constants to their own values, and any other code, or a
                // missing one, to UNEXPECTED_ERROR.
                if (resultCode != null) {
                    if(resultCode.equals("0")){
                        Log.d("testing", "GetPinTokenResultV2, request success");
                        result.setResultCode(GetPinTokenResultV2.GetPinTokenResultCode.SUCCESS);
                        // The token is read only on success; on every other code it stays unset.
                        result.setPinToken(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_PIN_TOKEN));
                    }else if (resultCode.equals("0400")) {
                        result.setResultCode(GetPinTokenResultV2.GetPinTokenResultCode.BAD_REQUEST);
                    }else if (resultCode.equals("0404")) {
                        result.setResultCode(GetPinTokenResultV2.GetPinTokenResultCode.NOT_FOUND);
                    } else if (resultCode.equals(RESULT_CODE_PAS_NO_RESPONSE)) {
                        result.setResultCode(GetPinTokenResultV2.GetPinTokenResultCode.PSG_NO_RESPONSE);
                    } else if (resultCode.equals(RESULT_CODE_PSG_PROFILE_NOT_FOUND)) {
                        result.setResultCode(GetPinTokenResultV2.GetPinTokenResultCode.PSG_PROFILE_NOT_FOUND);
                    } else if (resultCode.equals(RESULT_CODE_PIN_NOT_CORRECT)) {
                        result.setResultCode(GetPinTokenResultV2.GetPinTokenResultCode.PIN_NOT_CORRECT);
                    } else if (resultCode.equals(RESULT_CODE_EXCESS_PIN_FAILURE_LIMIT)) {
                        result.setResultCode(GetPinTokenResultV2.GetPinTokenResultCode.EXCESS_PIN_FAILURE_LIMIT);
                    } else if (resultCode.equals(RESULT_CODE_PROFILE_NOT_FOUND_IMSI)) {
                        result.setResultCode(GetPinTokenResultV2.GetPinTokenResultCode.PROFILE_NOT_FOUND_IMSI);
                    } else if (resultCode.equals(RESULT_CODE_PROFILE_NOT_MATCH_MASKEDPAN)) {
                        result.setResultCode(GetPinTokenResultV2.GetPinTokenResultCode.PROFILE_NOT_MATCH_MASKEDPAN);
                    } else if (resultCode.equals(RESULT_CODE_ACCOUNT_NO_ACTIVE_CARD_EXCEPTION)) {
                        result.setResultCode(GetPinTokenResultV2.GetPinTokenResultCode.ACCOUNT_NO_ACTIVE_CARD_EXCEPTION);
                    } else if (resultCode.equals(RESULT_CODE_ACCOUNT_NO_ACTIVE_SIM_EXCEPTION)) {
                        result.setResultCode(GetPinTokenResultV2.GetPinTokenResultCode.ACCOUNT_NO_ACTIVE_SIM_EXCEPTION);
                    } else if (resultCode.equals(RESULT_CODE_ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION)) {
                        result.setResultCode(GetPinTokenResultV2.GetPinTokenResultCode.ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION);
                    } else if (resultCode.equals(RESULT_CODE_NO_MSISDN_LINKED_EXCEPTION)) {
                        result.setResultCode(GetPinTokenResultV2.GetPinTokenResultCode.NO_MSISDN_LINKED_EXCEPTION);
                    } else if (resultCode.equals(RESULT_CODE_REJECTED_BY_FD)) {
                        result.setResultCode(GetPinTokenResultV2.GetPinTokenResultCode.REJECTED_BY_FD);
                    } else if (resultCode.equals(RESULT_CODE_INPUT_VALUE_NOT_COMPLETED)) {
                        result.setResultCode(GetPinTokenResultV2.GetPinTokenResultCode.INPUT_VALUE_NOT_COMPLETED);
                    } else {
                        Log.e("testing", "GetPinTokenResultV2, result_code unexpected: " + resultCode);
                        result.setResultCode(GetPinTokenResultV2.GetPinTokenResultCode.UNEXPECTED_ERROR);
                    }
                } else {
                    Log.e("testing", "GetPinTokenResultV2, result_code is null");
                    result.setResultCode(GetPinTokenResultV2.GetPinTokenResultCode.UNEXPECTED_ERROR);
                }
                // Messages are copied after the mapping, so they are filled for every code,
                // success included.
                result.setChiMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/chiMsg"));
                result.setEngMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/engMsg"));
                result.setInternalMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/internal"));
            } catch (Exception e) {
                Log.e("testing", "GetPinTokenResultV2, unexpected exception occurs", e);
                // A fresh result replaces the partly filled one, so the HTTP code, server code and
                // messages parsed so far are dropped and no exception message is recorded.
                result = new GetPinTokenResultV2();
                result.setResultCode(GetPinTokenResultV2.GetPinTokenResultCode.UNEXPECTED_ERROR);
            }

        }

        return result;
    }

    /**
     * With no connection it returns NO_INTERNET without sending. Otherwise the result comes from
     * responseHandler or a catch block; it is null only if the post returns no response.
     */
    @Override
    public GetPinTokenResultV2 callAPI(Context context) {
        GetPinTokenResultV2 result = null;
        if (isInternetConnected(context)) {

            // Parameters sent, in order: card, os, osVer, pin, timestamp and finally sign.
            List<BasicNameValuePair> reqParmList = new ArrayList<BasicNameValuePair>();
            reqParmList.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, encryptCardInfo));
            reqParmList.add(new BasicNameValuePair("os", "A"));
            reqParmList.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
            reqParmList.add(new BasicNameValuePair(REQ_PARM_KEY_PIN, encrytpedPin));

            reqParmList.add(new BasicNameValuePair("timestamp", timestamp));

            // Keys in alphabetical order joined as key=value with &, e.g.
            // card=E1&os=A&osVer=V&pin=P1&timestamp=T; any change to order, separators or a value
            // changes the HMAC.
            sign = REQ_PARM_KEY_CARD + "=" + encryptCardInfo
                    + "&"
                    + "os=A"
                    + "&"
                    + "osVer=" + CommonUtilities.getOSVersion()
                    + "&"
                    + REQ_PARM_KEY_PIN + "=" + encrytpedPin
                    + "&"
                    + "timestamp=" + timestamp;
            Log.d("testing", "sign " + sign);

            // The inherited sign field first holds the plain string and is then overwritten by its
            // HMAC-SHA512, which is the value sent.
            sign = CryptoServices.generateHmacSha512Signature(sign);
            Log.d("testing", "sign hash " + sign);

            reqParmList.add(new BasicNameValuePair("sign", sign));

            Log.d("testing", "GetPinTokenResultV2, req url "
                    + "https://wallet.paygateway.example/walletmt/v2/card/pin/token");

            try {
                // The key store from the bundled server certificate and the stored password is
                // handed to the post for the HTTPS connection.
                InputStream keyStoreInputStream = context.getResources().openRawResource(R.raw.server_cert);
                KeyStore keyStore = HttpUtilities.getKeyStore(keyStoreInputStream,
                        CommonUtilities.retrieveHttpKeystorePassword());

                HttpResponse response = HttpUtilities.executeHttpPost(
                        "https://wallet.paygateway.example/walletmt/v2/card/pin/token", reqParmList, keyStore);
                result = this.responseHandler(response);
            } catch (SocketTimeoutException e) {
                result = new GetPinTokenResultV2();
                result.setResultCode(GetPinTokenResultV2.GetPinTokenResultCode.SOCKET_TIMEOUT);
            } catch (ConnectTimeoutException e) {
                result = new GetPinTokenResultV2();
                result.setResultCode(GetPinTokenResultV2.GetPinTokenResultCode.CONNECTION_TIMEOUT);
            } catch (Exception e) {
                // Unlike the catch in responseHandler, this one copies the exception message into
                // all three message fields.
                e.printStackTrace();
                String exceptionMsg = e.getMessage();
                result = new GetPinTokenResultV2();
                result.setResultCode(GetPinTokenResultV2.GetPinTokenResultCode.UNEXPECTED_ERROR);
                result.setEngMsg(exceptionMsg);
                result.setChiMsg(exceptionMsg);
                result.setInternalMsg(exceptionMsg);
            } finally {
                // Closes the connection on success and on every caught failure.
                HttpUtilities.closeConnection();
            }

        } else {
            // No request is built or sent when there is no connection.
            result = new GetPinTokenResultV2();
            result.setResultCode(GetPinTokenResultV2.GetPinTokenResultCode.NO_INTERNET);
        }
        return result;
    }
}
