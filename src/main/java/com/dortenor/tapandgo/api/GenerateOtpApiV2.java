/*
 * Requests a one-time password for a card from a wallet server and turns the XML reply into a
 * GenerateOtpResultV2. The constructor only stores the request values; callAPI checks
 * connectivity, builds the form parameters plus an HMAC-SHA512 signature over them, posts them
 * over HTTPS with a keystore built from a bundled certificate, and passes the response to
 * responseHandler. responseHandler recomputes the HMAC over the reply's content element and
 * compares it with the sign element before it reads any status, result code or message. Failures
 * become result codes on a result object rather than exceptions, except that a null response gives
 * a null result.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.GenerateOtpResultV2;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class GenerateOtpApiV2 extends AbstractApiV2 {

    // language
    public static final String SMS_LANGUAGE_ENGLISH = "E";
    public static final String SMS_LANGUAGE_CHINESE = "E";

    // http parameters
    protected final String REQ_PARM_KEY_CARD = "card";
    /**
     * Keys for the form parameters; the same names are also typed out by hand in the signed string
     * in callAPI, so renaming a key here means changing that string too.
     */
    protected final String REQ_PARM_KEY_MSISDN = "msisdn";
    protected final String REQ_PARM_KEY_LANGUAGE = "language";
    protected final String REQ_PARM_KEY_DEVICE_ID = "deviceId";

    // PARM
    private String encryptCardInfo;
    /**
     * Request values are kept as given with no checks; a null value is concatenated into the
     * signed string as the text null.
     */
    private String msisdn;
    private String language;
    private String deviceId;
    /**
     * Supplied by the caller and sent both as a parameter and inside the signed string, so both
     * copies always carry the same value.
     */
    private String timestamp;

    // result code error string
    // please note that result code is a string
    protected static final String RESULT_CODE_CANNOT_GET_APP_PROFILE = "3417";
    /**
     * These codes are matched against the reply as exact strings, so leading zeros matter: a reply
     * of 446 does not equal 0446 and ends as UNEXPECTED_ERROR.
     */
    protected static final String RESULT_CODE_UNKNOWN_ERROR = "3444";
    protected static final String RESULT_CODE_GENERATE_PASSWORD_FAIL = "3512";
    protected static final String RESULT_CODE_UPDATE_TO_DB_FAIL = "3513";
    protected static final String RESULT_CODE_SEND_SMS_FAIL = "3514";
    protected static final String RESULT_CODE_UMAP_SERVER_NO_RESPONSE = "0446";

    /**
     * Only stores the values; no network work happens until callAPI is called.
     */
    public GenerateOtpApiV2(String encryptCardInfo, String msisdn,
                            String language, String deviceId, String timestamp) {
        super();

        // set PARM
        this.encryptCardInfo = encryptCardInfo;
        this.msisdn = msisdn;
        this.language = language;
        this.deviceId = deviceId;
        this.timestamp = timestamp;
    }


    /**************************************************************************
     * Add this method to handle http response.
     *************************************************************************/
    @Override
    protected GenerateOtpResultV2 responseHandler(HttpResponse response) {
        // Stays null when the response is null, so in that case the caller gets null instead of a
        // result object.
        GenerateOtpResultV2 resultObj = null;

        if (response != null) {
            try {
                resultObj = new GenerateOtpResultV2();

                //get the xml
                String xmlStr = EntityUtils.toString(response.getEntity());
                Log.d("testing", "GenerateOtpApiV2, xml: " + xmlStr);

                // --------------------------------------------------
                // integrity checking
                // get the <content> element value
                String contentXmlStr = getXmlTagContent(xmlStr, "content");

                // get the <sign> element value
                String signXmlStr = XmlUtilities.getNodeValueByXPath(xmlStr, "/result/sign");

                Log.d("testing", "GenerateOtpApiV2, content xml: " + contentXmlStr);
                Log.d("testing", "GenerateOtpApiV2, sign xml: " + signXmlStr);

                // hash the content
                String hashSignXmlStr = CryptoServices.generateHmacSha512Signature(contentXmlStr);

                Log.d("testing", "GenerateOtpApiV2, hash sign xml: " + hashSignXmlStr);

                // compare the hashed value WITH the <sign> value
                if(StringUtilities.isNullOrTrimmedEmpty(contentXmlStr)
                        || StringUtilities.isNullOrTrimmedEmpty(signXmlStr)
                        || !signXmlStr.equalsIgnoreCase(hashSignXmlStr)) {
                    // A missing or blank content or sign element, or a digest mismatch, returns
                    // here before the HTTP status, result code or messages are read, so the object
                    // carries only SIGNATURE_NOT_MATCH.
                    resultObj.setResultCode(GenerateOtpResultV2.GenerateOtpResultCode.SIGNATURE_NOT_MATCH);
                    return resultObj;
                }
                // --------------------------------------------------

                // set the http code
                int resultHttpCode = response.getStatusLine().getStatusCode();
                // The HTTP status is recorded but never used to choose the result code; a reply
                // with any status and a valid signature is mapped only by its resultCode.
                resultObj.setHttpResultCode(resultHttpCode);

                // get the result_code value
                String resultCode = XmlUtilities.getNodeValueByXPath(xmlStr, "/result/content/resultCode");

                // The raw code is kept beside the mapped value, so a code that maps to
                // UNEXPECTED_ERROR can still be read by the caller.
                resultObj.setResponseResultCode(resultCode);


                if(resultCode != null) {
                    // Only the exact string 0 means success; a value such as 00 is not equal to it
                    // and falls through to UNEXPECTED_ERROR.
                    if (resultCode.equals("0")) {
                        Log.d("testing", "request success");
                        resultObj.setResultCode(GenerateOtpResultV2.GenerateOtpResultCode.SUCCESS);
                    } else if (resultCode.equals("0400")) {
                        resultObj.setResultCode(GenerateOtpResultV2.GenerateOtpResultCode.BAD_REQUEST);
                    } else if (resultCode.equals("0404")) {
                        resultObj.setResultCode(GenerateOtpResultV2.GenerateOtpResultCode.NOT_FOUND);
                    } else if (resultCode.equals(RESULT_CODE_UMAP_SERVER_NO_RESPONSE)) {
                        resultObj.setResultCode(GenerateOtpResultV2.GenerateOtpResultCode.UMAP_SERVER_NO_RESPONSE);
                    } else if (resultCode.equals(RESULT_CODE_CANNOT_GET_APP_PROFILE)) {
                        resultObj.setResultCode(GenerateOtpResultV2.GenerateOtpResultCode.CANNOT_GET_APP_PROFILE);
                    } else if (resultCode.equals(RESULT_CODE_UNKNOWN_ERROR)) {
                        resultObj.setResultCode(GenerateOtpResultV2.GenerateOtpResultCode.UNKNOWN_ERROR);
                    } else if (resultCode.equals(RESULT_CODE_GENERATE_PASSWORD_FAIL)) {
                        resultObj.setResultCode(GenerateOtpResultV2.GenerateOtpResultCode.GENERATE_PASSWORD_FAIL);
                    } else if (resultCode.equals(RESULT_CODE_UPDATE_TO_DB_FAIL)) {
                        resultObj.setResultCode(GenerateOtpResultV2.GenerateOtpResultCode.UPDATE_TO_DB_FAIL);
                    } else if (resultCode.equals(RESULT_CODE_SEND_SMS_FAIL)) {
                        resultObj.setResultCode(GenerateOtpResultV2.GenerateOtpResultCode.SEND_SMS_FAIL);
                    } else {
                        Log.e("testing", "result_code unexpected: " + resultCode);
                        resultObj.setResultCode(GenerateOtpResultV2.GenerateOtpResultCode.UNEXPECTED_ERROR);
                    }
                }else{
                    Log.e("testing", "result_code is null");
                    resultObj.setResultCode(GenerateOtpResultV2.GenerateOtpResultCode.UNEXPECTED_ERROR);
                }


                //get the chi_msg
                String chiMsg = XmlUtilities.getNodeValueByXPath(xmlStr,"/result/content/chiMsg");
                // Messages are read whatever the result code, so a failure reply's texts reach the
                // caller; they come from under /result/content, the same part the signature was
                // checked over.
                resultObj.setChiMsg(chiMsg);

                //get the eng_msg
                String engMsg = XmlUtilities.getNodeValueByXPath(xmlStr,"/result/content/engMsg");
                resultObj.setEngMsg(engMsg);

                //get the internal msg
                String internalMsg = XmlUtilities.getNodeValueByXPath(xmlStr, "/result/content/internal");
                resultObj.setInternalMsg(internalMsg);

            } catch (SocketTimeoutException ste) {
                Log.e("testing", "socket timeout while reading response", ste);
                // A timeout while the body is being read lands here instead of in callAPI; Java
                // requires this catch to come before the general Exception one, since it is a
                // subtype of Exception.
                resultObj.setResultCode(GenerateOtpResultV2.GenerateOtpResultCode.SOCKET_TIMEOUT);
            } catch (Exception e) {
                // The result object already exists here, so it is returned with only the fields
                // set before the failure, plus an error result code.
                Log.e("testing", "unexpected exception occurs", e);
                resultObj.setResultCode(GenerateOtpResultV2.GenerateOtpResultCode.UNEXPECTED_ERROR);
            }
        }

        return resultObj;
    }


    /**************************************************************************
     * Override this method to do the http network call and handle response
     *************************************************************************/
    @Override
    public GenerateOtpResultV2 callAPI(Context appContext) {
        // Every branch below assigns a new object, so the only null return comes from
        // responseHandler receiving a null response.
        GenerateOtpResultV2 result = null;

        // check valid internet connectivity
        if (isInternetConnected(appContext)) {
            final String URL = "https://server.example/wallet/v2/card/otpGeneration";

            // PARM DATA
            List<NameValuePair> reqVals = new ArrayList<NameValuePair>();
            reqVals.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, encryptCardInfo));
            reqVals.add(new BasicNameValuePair(REQ_PARM_KEY_DEVICE_ID, deviceId));
            reqVals.add(new BasicNameValuePair(REQ_PARM_KEY_LANGUAGE, language));
            reqVals.add(new BasicNameValuePair(REQ_PARM_KEY_MSISDN, msisdn));
            // os is fixed to A both here and in the signed string, and osVer is fetched separately
            // for each, so both calls must give the same value for the server's signature to
            // match.
            reqVals.add(new BasicNameValuePair("os", "A"));
            reqVals.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
            reqVals.add(new BasicNameValuePair("timestamp", timestamp));


            // PARM SIGN
            sign = "card=" + encryptCardInfo + "&deviceId=" + deviceId + "&language=" + language + "&msisdn=" + msisdn
                    +"&os=A&osVer=" + CommonUtilities.getOSVersion()
                    +"&timestamp=" + timestamp;

            // The signed string lists the parameters in alphabetical key order with raw, unencoded
            // values. For example: card=C&deviceId=D&language=E&msisdn=M&os=A&osVer=V&timestamp=T.
            // Adding a parameter means adding it in both places.
            Log.d("testing", "sign: " + sign);
            // The plain string is replaced in the same field by its HMAC, and that digest is sent
            // as the sign parameter after all the others.
            sign = CryptoServices.generateHmacSha512Signature(sign);
            Log.d("testing", "sign hash: " + sign);
            reqVals.add(new BasicNameValuePair("sign", sign));



            Log.d("testing", URL);

            try {
                // The keystore is built from the bundled server_cert resource and a stored
                // password on each call; the response goes straight to responseHandler inside the
                // same try.
                HttpResponse response = HttpUtilities.executeHttpPost(URL, reqVals, HttpUtilities.getKeyStore(
                        appContext.getResources().openRawResource(R.raw.server_cert),
                        CommonUtilities.retrieveHttpKeystorePassword()));

                result = responseHandler(response);
            } catch(SocketTimeoutException ste) {
                // Covers timeouts raised by the post itself; timeouts while reading the body are
                // handled inside responseHandler.
                result = new GenerateOtpResultV2();
                result.setResultCode(GenerateOtpResultV2.GenerateOtpResultCode.SOCKET_TIMEOUT);
            } catch(ConnectTimeoutException cte) {
                result = new GenerateOtpResultV2();
                result.setResultCode(GenerateOtpResultV2.GenerateOtpResultCode.CONNECTION_TIMEOUT);
            } catch(Exception e) {
                e.printStackTrace();
                // The message may be null; whatever it is, it is copied into all three message
                // fields so the caller sees the same text whichever language field it reads.
                String errMsg = e.getMessage();
                result = new GenerateOtpResultV2();
                result.setResultCode(GenerateOtpResultV2.GenerateOtpResultCode.UNEXPECTED_ERROR);
                result.setEngMsg(errMsg);
                result.setChiMsg(errMsg);
                result.setInternalMsg(errMsg);
            } finally {
                // Runs after responseHandler has returned, so the body has already been read when
                // the connection is closed.
                HttpUtilities.closeConnection();
            }
        } else {
            // Without connectivity nothing is built, signed or sent.
            result = new GenerateOtpResultV2();
            result.setResultCode(GenerateOtpResultV2.GenerateOtpResultCode.NO_INTERNET);
        }

        return result;
    }

}
