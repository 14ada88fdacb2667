/*
 * Changes the login email stored for a card on the payment gateway and turns the signed XML reply
 * into an UpdateLoginEmailResultV2. callAPI posts card, email, OS details and timestamp as form
 * fields, plus an HMAC-SHA512 signature over those same values in a fixed order. responseHandler
 * verifies the reply's content against its sign node, then maps the server result code, which here
 * includes an email-already-exists case. Unlike its timeouts and network failures, a non-timeout
 * exception while parsing makes responseHandler return null, and callAPI passes that null on.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.UpdateLoginEmailResultV2;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class UpdateLoginEmailApiV2 extends AbstractApiV2 {

    /**
     * These key names appear both as posted field names and inside the signed string, so changing
     * one changes both.
     */
    protected final String REQ_PARM_KEY_CARD = "card";
    protected final String REQ_PARM_KEY_EMAIL = "email";

    // Error results
    protected static final String RESULT_CODE_INPUT_VALUE_NOT_COMPLETED = "1997";
    protected static final String RESULT_CODE_GET_EXCEPTION_FORM_FD = "1999";
    protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";
    /**
     * Returned when the requested email is already in use; it maps to EMAIL_EXIST.
     */
    protected static final String RESULT_CODE_EMAIL_EXIST = "1032";

    private String encryptCardInfo;
    /**
     * Posted unchanged and embedded raw in the signing string, with no escaping of characters such
     * as '&' or '='.
     */
    private String email;
    private String timestamp;

    public UpdateLoginEmailApiV2(String encryptCardInfo, String email, String timestamp) {
        this.encryptCardInfo = encryptCardInfo;
        this.email = email;
        this.timestamp = timestamp;
    }

    /**
     * Returns null when httpResponse is null or when a non-timeout exception is thrown while
     * reading or parsing; otherwise the result always carries a code.
     */
    @Override
    protected UpdateLoginEmailResultV2 responseHandler(HttpResponse httpResponse) {
        UpdateLoginEmailResultV2 result = null;

        if (httpResponse != null) {
            try {
                // Built first so the catch block can mark a timeout on it.
                result = new UpdateLoginEmailResultV2();

                // Get Response XML
                String responseXml = EntityUtils.toString(httpResponse.getEntity());
                Log.d("testing", "UpdateLoginEmailApiV2, xml: " + responseXml);

                // The content element's text is hashed locally and compared with the value at
                // /result/sign.
                String responseContentXml = getXmlTagContent(responseXml, "content");
                String responseContentXSign = XmlUtilities.getNodeValueByXPath(responseXml, "/result/sign");

                Log.d("testing", "UpdateLoginEmailApiV2, content xml: " + responseContentXml);
                Log.d("testing", "UpdateLoginEmailApiV2, sign xml: " + responseContentXSign);

                // Generate sign of the response content
                String responseHashSign = CryptoServices.generateHmacSha512Signature(responseContentXml);

                // Verify Hash Code
                Log.d("testing", "UpdateLoginEmailApiV2, hash sign xml: " + responseHashSign);
                // SIGNATURE_NOT_MATCH is set only if the content is non-blank and the sign is
                // missing, blank or unequal ignoring case; a blank content block goes on to normal
                // parsing.
                if (!StringUtilities.isNullOrTrimmedEmpty(responseContentXml)
                        && (StringUtilities.isNullOrTrimmedEmpty(responseContentXSign)
                        || !responseHashSign.equalsIgnoreCase(responseContentXSign))) {
                    result.setResultCode(UpdateLoginEmailResultV2.UpdateLoginEmailResultCode.SIGNATURE_NOT_MATCH);
                    // Returning here skips the HTTP status, the server code and the message
                    // fields.
                    return result;
                }

                result.setHttpResultCode(httpResponse.getStatusLine().getStatusCode());

                String resultCode = XmlUtilities.getNodeValueByXPath(responseXml, "/result/content/resultCode");
                result.setResponseResultCode(resultCode);

                // A missing resultCode node is treated like an unknown code: UNEXPECTED_ERROR, but
                // messages are still read below.
                if (resultCode != null) {
                    if (resultCode.equals("0")) {
                        Log.d("testing", "request success");
                        result.setResultCode(UpdateLoginEmailResultV2.UpdateLoginEmailResultCode.SUCCESS);
                    } else if (resultCode.equals("0400")) {
                        result.setResultCode(UpdateLoginEmailResultV2.UpdateLoginEmailResultCode.BAD_REQUEST);
                    } else if (resultCode.equals("0404")) {
                        result.setResultCode(UpdateLoginEmailResultV2.UpdateLoginEmailResultCode.NOT_FOUND);
                    } else if (resultCode.equals(RESULT_CODE_PSG_NO_RESPONSE)) {
                        result.setResultCode(UpdateLoginEmailResultV2.UpdateLoginEmailResultCode.PSG_NO_RESPONSE);
                    } else if (resultCode.equals(RESULT_CODE_INPUT_VALUE_NOT_COMPLETED)) {
                        result.setResultCode(UpdateLoginEmailResultV2.UpdateLoginEmailResultCode.INPUT_VALUE_NOT_COMPLETED);
                    } else if (resultCode.equals(RESULT_CODE_GET_EXCEPTION_FORM_FD)) {
                        result.setResultCode(UpdateLoginEmailResultV2.UpdateLoginEmailResultCode.GET_EXCEPTION_FORM_FD);
                    } else if (resultCode.equals(RESULT_CODE_EMAIL_EXIST)) {
                        result.setResultCode(UpdateLoginEmailResultV2.UpdateLoginEmailResultCode.EMAIL_EXIST);
                    } else {
                        Log.e("testing", "result_code unexpected: " + resultCode);
                        result.setResultCode(UpdateLoginEmailResultV2.UpdateLoginEmailResultCode.UNEXPECTED_ERROR);
                    }
                } else {
                    Log.e("testing", "result_code is null");
                    result.setResultCode(UpdateLoginEmailResultV2.UpdateLoginEmailResultCode.UNEXPECTED_ERROR);
                }

                // Message fields are filled for every mapped code, including success and
                // unexpected ones.
                result.setChiMsg(XmlUtilities.getNodeValueByXPath(responseXml, "/result/content/chiMsg"));
                result.setEngMsg(XmlUtilities.getNodeValueByXPath(responseXml, "/result/content/engMsg"));
                result.setInternalMsg(XmlUtilities.getNodeValueByXPath(responseXml, "/result/content/internal"));
            } catch (Exception e) {
                Log.e("testing", "unexpected exception occurs", e);
                // A timeout while reading the body keeps the result object and marks
                // SOCKET_TIMEOUT.
                if (e instanceof SocketTimeoutException) {
                    result.setResultCode(UpdateLoginEmailResultV2.UpdateLoginEmailResultCode.SOCKET_TIMEOUT);
                } else {
                    // null: the caller then shows its general error, not an empty message
                    result = null;
                }
            }
        }

        return result;
    }

    @Override
    public UpdateLoginEmailResultV2 callAPI(Context context) {
        UpdateLoginEmailResultV2 result = null;
        // Without a connection the request is never attempted and NO_INTERNET is returned.
        if (isInternetConnected(context)) {
            // Set request params array list
            List<BasicNameValuePair> requestParams = new ArrayList<BasicNameValuePair>();
            requestParams.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, encryptCardInfo));
            requestParams.add(new BasicNameValuePair(REQ_PARM_KEY_EMAIL, email));
            requestParams.add(new BasicNameValuePair("os", "A"));
            requestParams.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
            requestParams.add(new BasicNameValuePair("timestamp", timestamp));
            // Same values and order as the form fields above; for card X, email E, OS version V
            // and timestamp T the input is card=X&email=E&os=A&osVer=V&timestamp=T.
            sign = REQ_PARM_KEY_CARD + "=" + encryptCardInfo
                    + "&" + REQ_PARM_KEY_EMAIL + "=" + email
                    + "&os=A"
                    + "&osVer=" + CommonUtilities.getOSVersion()
                    + "&timestamp=" + timestamp;
            Log.d("testing", "sign " + sign);
            // The plain string is replaced by its digest, which is then posted as the last field.
            sign = CryptoServices.generateHmacSha512Signature(sign);
            Log.d("testing", "sign hash " + sign);
            requestParams.add(new BasicNameValuePair("sign", sign));

            final String url = "https://api.payments.example/gateway/v2/card/info/loginEmail";
            Log.d("testing", url);
            try {
                // A plain form POST, not multipart; the keystore is loaded from the server_cert
                // raw resource with the password from CommonUtilities.
                HttpResponse httpResponse = HttpUtilities.executeHttpPost(url,
                        requestParams, HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.server_cert),
                                CommonUtilities.retrieveHttpKeystorePassword()));
                // May be null, as described for responseHandler, and is returned as-is.
                result = responseHandler(httpResponse);
            } catch (SocketTimeoutException e) {
                // Timeouts thrown while connecting or sending are caught here before the generic
                // handler below.
                result = new UpdateLoginEmailResultV2();
                result.setResultCode(UpdateLoginEmailResultV2.UpdateLoginEmailResultCode.SOCKET_TIMEOUT);
            } catch (ConnectTimeoutException e) {
                result = new UpdateLoginEmailResultV2();
                result.setResultCode(UpdateLoginEmailResultV2.UpdateLoginEmailResultCode.CONNECTION_TIMEOUT);
            } catch (Exception e) {
                e.printStackTrace();
                String message = e.getMessage();

                // Any other failure yields UNEXPECTED_ERROR with the exception message copied into
                // all three message fields.
                result = new UpdateLoginEmailResultV2();
                result.setResultCode(UpdateLoginEmailResultV2.UpdateLoginEmailResultCode.UNEXPECTED_ERROR);
                result.setEngMsg(message);
                result.setChiMsg(message);
                result.setInternalMsg(message);
            } finally {
                // Closes the connection whether the request succeeded or threw.
                HttpUtilities.closeConnection();
            }
        } else {
            result = new UpdateLoginEmailResultV2();
            result.setResultCode(UpdateLoginEmailResultV2.UpdateLoginEmailResultCode.NO_INTERNET);
        }

        return result;
    }

}
