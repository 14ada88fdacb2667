/*
 * Sends a KYC identity-document image for a card to the payment gateway and turns the signed XML
 * reply into an UpdateKycImageResultV2. callAPI builds the form fields and an HMAC-SHA512
 * signature over them, posts them as multipart with the image file attached, and hands the raw
 * response to responseHandler. responseHandler checks the reply's signature against its content
 * block before it maps the server result code to an enum. Every outcome, including no network,
 * timeouts and exceptions, becomes a result object carrying a result code, so callAPI never
 * returns null here.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;
import android.util.Pair;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.UpdateKycImageResultV2;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;

public class UpdateKycImageApiV2 extends AbstractApiV2 {

    /**
     * The card key is used both as the posted field name and as the first name in the signed
     * string, so renaming it changes both.
     */
    protected final String REQ_PARM_KEY_CARD = "card";
    protected final String REQ_PARM_KEY_ID_DOC_TYPE = "idDocType";
    protected final String REQ_PARM_KEY_ID_DOC_IMAGE = "idDocImage";

    // Error results
    protected static final String RESULT_CODE_INPUT_VALUE_NOT_COMPLETED = "1997";
    /**
     * Server codes are matched by exact string equality, so the leading zero in 0444 is
     * significant.
     */
    protected static final String RESULT_CODE_GET_EXCEPTION_FORM_FD = "1999";
    protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";

    /**
     * Sent unchanged, both as the card form field and inside the string that is signed.
     */
    private String encryptCardInfo;
    private File idDocImage;
    /**
     * Supplied by the caller and included in both the form fields and the signature input.
     */
    private String timestamp;
    /**
     * Holds the plain signing string first, then is overwritten with its HMAC-SHA512 digest before
     * being posted.
     */
    private String sign;

    public UpdateKycImageApiV2(String encryptCardInfo, File idDocImage, String timestamp) {
        this.encryptCardInfo = encryptCardInfo;
        this.idDocImage = idDocImage;
        this.timestamp = timestamp;
    }

    /**
     * Returns null only when httpResponse is null; otherwise it always returns a result whose code
     * is set, even when parsing throws.
     */
    @Override
    protected UpdateKycImageResultV2 responseHandler(HttpResponse httpResponse) {
        UpdateKycImageResultV2 result = null;

        if (httpResponse != null) {
            try {
                // Created before anything can throw, so the catch block below can always set a
                // code on it.
                result = new UpdateKycImageResultV2();

                // Get Response XML
                String responseXml = EntityUtils.toString(httpResponse.getEntity());
                Log.d("testing", "UpdateKycImageApiV2, xml: " + responseXml);

                // The text of the content element is what gets hashed; the expected digest comes
                // from the sibling /result/sign node.
                String responseContentXml = getXmlTagContent(responseXml, "content");
                String responseContentXSign = XmlUtilities.getNodeValueByXPath(responseXml, "/result/sign");

                Log.d("testing", "UpdateKycImageApiV2, content xml: " + responseContentXml);
                Log.d("testing", "UpdateKycImageApiV2, sign xml: " + responseContentXSign);

                // Generate sign of the response content
                String responseHashSign = CryptoServices.generateHmacSha512Signature(responseContentXml);

                // Verify Hash Code
                Log.d("testing", "UpdateKycImageApiV2, hash sign xml: " + responseHashSign);
                // A mismatch is reported only when the content is non-blank and the sign is blank
                // or differs from the local digest, ignoring case; blank content skips this check
                // and parsing continues.
                if (!StringUtilities.isNullOrTrimmedEmpty(responseContentXml)
                        && (StringUtilities.isNullOrTrimmedEmpty(responseContentXSign)
                        || !responseHashSign.equalsIgnoreCase(responseContentXSign))) {
                    result.setResultCode(UpdateKycImageResultV2.UpdateKycImageResultCode.SIGNATURE_NOT_MATCH);
                    // The early return leaves the HTTP status, server code and messages unset on
                    // the result.
                    return result;
                }

                result.setHttpResultCode(httpResponse.getStatusLine().getStatusCode());

                String resultCode = XmlUtilities.getNodeValueByXPath(responseXml, "/result/content/resultCode");
                result.setResponseResultCode(resultCode);

                if (resultCode != null) {
                    // Exact string match: "0" is success, while a reply of "400" without the
                    // leading zero falls through to UNEXPECTED_ERROR.
                    if (resultCode.equals("0")) {
                        Log.d("testing", "request success");
                        result.setResultCode(UpdateKycImageResultV2.UpdateKycImageResultCode.SUCCESS);
                    } else if (resultCode.equals("0400")) {
                        result.setResultCode(UpdateKycImageResultV2.UpdateKycImageResultCode.BAD_REQUEST);
                    } else if (resultCode.equals("0404")) {
                        result.setResultCode(UpdateKycImageResultV2.UpdateKycImageResultCode.NOT_FOUND);
                    } else if (resultCode.equals(RESULT_CODE_PSG_NO_RESPONSE)) {
                        result.setResultCode(UpdateKycImageResultV2.UpdateKycImageResultCode.PSG_NO_RESPONSE);
                    } else if (resultCode.equals(RESULT_CODE_INPUT_VALUE_NOT_COMPLETED)) {
                        result.setResultCode(UpdateKycImageResultV2.UpdateKycImageResultCode.INPUT_VALUE_NOT_COMPLETED);
                    } else if (resultCode.equals(RESULT_CODE_GET_EXCEPTION_FORM_FD)) {
                        result.setResultCode(UpdateKycImageResultV2.UpdateKycImageResultCode.GET_EXCEPTION_FORM_FD);
                    } else {
                        Log.e("testing", "result_code unexpected: " + resultCode);
                        result.setResultCode(UpdateKycImageResultV2.UpdateKycImageResultCode.UNEXPECTED_ERROR);
                    }
                } else {
                    Log.e("testing", "result_code is null");
                    result.setResultCode(UpdateKycImageResultV2.UpdateKycImageResultCode.UNEXPECTED_ERROR);
                }

                // The three message fields are read whatever the result code was, including the
                // unexpected and null cases.
                result.setChiMsg(XmlUtilities.getNodeValueByXPath(responseXml, "/result/content/chiMsg"));
                result.setEngMsg(XmlUtilities.getNodeValueByXPath(responseXml, "/result/content/engMsg"));
                result.setInternalMsg(XmlUtilities.getNodeValueByXPath(responseXml, "/result/content/internal"));
            } catch (Exception e) {
                Log.e("testing", "unexpected exception occurs", e);
                // A SocketTimeoutException can arise here while reading the response body, after
                // callAPI's own timeout handlers have passed.
                if (e instanceof SocketTimeoutException) {
                    result.setResultCode(UpdateKycImageResultV2.UpdateKycImageResultCode.SOCKET_TIMEOUT);
                } else {
                    result.setResultCode(UpdateKycImageResultV2.UpdateKycImageResultCode.UNEXPECTED_ERROR);
                }
            }
        }

        return result;
    }

    @Override
    public UpdateKycImageResultV2 callAPI(Context context) {
        UpdateKycImageResultV2 result = null;
        // With no connection no request is built or sent and the result carries NO_INTERNET.
        if (isInternetConnected(context)) {
            // Set request params array list
            List<Pair<String, Object>> requestParams = new ArrayList<>();
            requestParams.add(new Pair<>(REQ_PARM_KEY_CARD, encryptCardInfo));
            requestParams.add(new Pair<>("os", "A"));
            requestParams.add(new Pair<>("osVer", CommonUtilities.getOSVersion()));
            requestParams.add(new Pair<>("timestamp", timestamp));
            // The signed string repeats the first four fields in the same order; for card X, OS
            // version V and timestamp T it is card=X&os=A&osVer=V&timestamp=T.
            sign = REQ_PARM_KEY_CARD + "=" + encryptCardInfo
                    + "&os=A"
                    + "&osVer=" + CommonUtilities.getOSVersion()
                    + "&timestamp=" + timestamp;
            Log.d("testing", "sign " + sign);
            sign = CryptoServices.generateHmacSha512Signature(sign);
            Log.d("testing", "sign hash " + sign);
            // The digest is appended after the fields it covers.
            requestParams.add(new Pair<>("sign", sign));

            Pair<String, Object> multipart = null;
            // The cast lets the File fit a Pair<String, Object>; with no image the multipart
            // argument stays null.
            if (idDocImage != null) {
                multipart = new Pair<>(REQ_PARM_KEY_ID_DOC_IMAGE, (Object) idDocImage);
            }

            final String url = "https://api.payments.example/gateway/v2/card/updateKycImage";
            Log.d("testing", url);
            try {
                // The keystore used for the connection is loaded from the gateway_server_cert raw
                // resource, with a password taken from CommonUtilities.
                HttpResponse httpResponse = HttpUtilities.executeHttpPostMultipart(url,
                        requestParams, multipart, HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.gateway_server_cert),
                                CommonUtilities.retrieveHttpKeystorePassword()));
                result = responseHandler(httpResponse);
            } catch (SocketTimeoutException e) {
                // The timeout catches come before the generic Exception catch; otherwise they
                // would never be reached.
                result = new UpdateKycImageResultV2();
                result.setResultCode(UpdateKycImageResultV2.UpdateKycImageResultCode.SOCKET_TIMEOUT);
            } catch (ConnectTimeoutException e) {
                result = new UpdateKycImageResultV2();
                result.setResultCode(UpdateKycImageResultV2.UpdateKycImageResultCode.CONNECTION_TIMEOUT);
            } catch (Exception e) {
                e.printStackTrace();
                String message = e.getMessage();

                // The exception message is copied into all three message fields, so the caller
                // sees the same text whichever language it shows.
                result = new UpdateKycImageResultV2();
                result.setResultCode(UpdateKycImageResultV2.UpdateKycImageResultCode.UNEXPECTED_ERROR);
                result.setEngMsg(message);
                result.setChiMsg(message);
                result.setInternalMsg(message);
            } finally {
                // Runs after success and after every caught exception alike.
                HttpUtilities.closeConnection();
            }
        } else {
            result = new UpdateKycImageResultV2();
            result.setResultCode(UpdateKycImageResultV2.UpdateKycImageResultCode.NO_INTERNET);
        }

        return result;
    }

}
