/*
 * Sends a card activation request with an identity document image as a multipart HTTPS POST and
 * turns the XML reply into an ActivationByDocImageResultV2. The constructor only stores the
 * request values. callAPI checks connectivity, builds the form fields and a matching key=value
 * string, signs that string with CryptoServices.generateHmacSha512Signature, attaches the image,
 * loads a keystore from a raw resource and posts. responseHandler then compares the reply's sign
 * element with an HMAC of its content, maps the server result code to an enum value and copies the
 * messages. Network and parsing failures come back as result codes rather than as thrown
 * exceptions.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;
import android.util.Pair;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.ActivationByDocImageResultV2;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;

import java.io.File;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;

/**
 * To encapsulate the communication between client & server
 */
public class ActivationByDocImageApiV2 extends AbstractApiV2 {

    /**
     * Public values for callers building the optInPromotions and msgLanguage arguments; this class
     * passes those arguments through unchanged.
     */
    public static final String OPT_IN_YES = "Y";
    public static final String OPT_IN_NO = "N";
    public static final String SMS_LANGUAGE_ENGLISH = "E";
    public static final String SMS_LANGUAGE_CHINESE = "E";

    /**
     * Form field names; the same names are written into the signed string, so renaming one changes
     * both the request and its signature input.
     */
    protected final String REQ_PARM_KEY_CARD = "card";
    protected final String REQ_PARM_KEY_ID_DOC_TYPE = "idDocType";
    protected final String REQ_PARM_KEY_ID_DOC_NUM = "idDocNum";
    protected final String REQ_PARM_KEY_ID_DOC_IMAGE = "idDocImage";
    protected final String REQ_PARM_KEY_NATIONALITY = "nationality";
    protected final String REQ_PARM_KEY_MSISDN = "msisdn";
    protected final String REQ_PARM_KEY_EMAIL = "email";
    protected final String REQ_PARM_KEY_PIN = "pin";
    protected final String REQ_PARM_KEY_DEVICE_ID = "deviceId";
    protected final String REQ_PARM_KEY_REG_KEY = "regKey";
    protected final String REQ_PARM_KEY_OPT_IN_PROMOTIONS = "optInPromotions";
    protected final String REQ_PARM_KEY_MSG_LANGUAGE = "msgLanguage";

    /**
     * Server result codes read from /result/content/resultCode; responseHandler compares each one
     * by exact, case-sensitive String.equals and maps it to one enum value.
     */
    protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";
    protected static final String RESULT_CODE_UMAP_SERVER_NO_RESPONSE = "0446";
    protected static final String RESULT_CODE_PROFILE_NOT_FOUND = "1B01";
    protected static final String RESULT_CODE_CARD_ALREADY_ACTIVATED = "1B02";
    protected static final String RESULT_CODE_NUMBER_OF_ACTIVE_CARD_EXCEED_LIMIT = "1B15";
    protected static final String RESULT_CODE_ID_DOC_NUMBER_NOT_MATCHED = "1B12";
    protected static final String RESULT_CODE_NO_ENCRYPTED_PAN_FOR_CHANGE_SIM = "1B31";


    protected static final String RESULT_CODE_NO_ACTIVE_ACCOUNT_FOR_CHANGE_SIM = "1B32";
    protected static final String RESULT_CODE_NO_ADDRESS_PROOF = "1B13";
    protected static final String RESULT_CODE_MOBILE_SERVICE_STATUS_NOT_VALID = "1B11";
    protected static final String RESULT_CODE_UNEXPECTED_DOCTYPE = "1B10";
    protected static final String RESULT_CODE_NO_ID_COPY = "1B14";
    protected static final String RESULT_CODE_NO_EFORM_PROOF = "1B48";
    protected static final String RESULT_CODE_ON_LIST = "1B35";
    protected static final String RESULT_CODE_REJECTED = "1B34";


    protected static final String RESULT_CODE_GET_EXCEPTION_FORM_FD = "1999";
    protected static final String RESULT_CODE_NOT_ALLOWED = "3405";
    protected static final String RESULT_CODE_KYC_CARD_RECORD_IS_NOT_FOUND = "1B49";

    protected static final String RESULT_CODE_PASSWORD_INCORRECT = "3420";

    protected static final String RESULT_CODE_CANNOT_GET_REGKEY_RECORD = "3421";

    protected static final String RESULT_CODE_EMAIL_FORMAT_NOT_VALID = "1B16";
    protected static final String RESULT_CODE_EMAIL_ALREADY_USED_BY_ANOTHER_CARD = "1B17";

    protected static final String RESULT_CODE_INPUT_VALUE_NOT_COMPLETED = "1997";
    protected static final String RESULT_CODE_SDN_WEB_SERVICE_ERROR = "1B36";

    protected static final String RESULT_CODE_UNKNOWN_ERROR = "3444";

    /**
     * Read only when the result code is "0".
     */
    protected static final String RESULT_XPATH_ENCRYPTED_PAN = "/result/content/payload/encryptedPan";

    /**
     * Request values are set once by the constructor and read by callAPI. encryptCardInfo and
     * timestamp are always sent; email, msgLanguage, msisdn, nationality, optInPromotions and pin
     * are left out of both the form and the signed string when null.
     */
    private String encryptCardInfo;
    /**
     * Sent as the multipart file part and never included in the signed string.
     */
    private File idDocImage;
    private String nationality;
    private String msisdn;
    private String email;
    private String pin;
    private String deviceId;
    private String regKey;
    private String optInPromotions;
    private String msgLanguage;
    /**
     * Always sent, and always the last field of the signed string.
     */
    private String timestamp;

    /**
     * No validation happens here, so null handling is entirely in callAPI's field conditions.
     */
    public ActivationByDocImageApiV2(String encryptCardInfo,
                                             File idDocImage,
                                             String nationality,
                                             String msisdn, String email,
                                             String pin,
                                             String deviceId,
                                             String regKey,
                                             String optInPromotions,
                                             String msgLanguage,
                                             String timestamp) {
        super();
        this.encryptCardInfo = encryptCardInfo;
        this.idDocImage = idDocImage;
        this.nationality = nationality;
        this.msisdn = msisdn;
        this.email = email;
        this.pin = pin;
        this.deviceId = deviceId;
        this.regKey = regKey;
        this.optInPromotions = optInPromotions;
        this.msgLanguage = msgLanguage;
        this.timestamp = timestamp;
    }

    /**
     * Returns null when httpResponse is null; otherwise it always returns a non-null result, even
     * when parsing throws.
     */
    @Override
    protected ActivationByDocImageResultV2 responseHandler(HttpResponse httpResponse) {
        ActivationByDocImageResultV2 result = null;

        if (httpResponse != null) {
            try {
                result = new ActivationByDocImageResultV2();
                // The whole entity is read into one string, which is then queried several times by
                // XPath.
                String responseXML = EntityUtils.toString(httpResponse.getEntity());

                Log.d("testing", "ActivationByDocImageApiV2, xml: " + responseXML);
                // The HMAC is computed over the text getXmlTagContent returns for content and
                // compared with the value of /result/sign, so any difference in that extracted
                // text changes the comparison.
                String contentXml = getXmlTagContent(responseXML, "content");
                String signXml = XmlUtilities.getNodeValueByXPath(responseXML, "/result/sign");
                Log.d("testing", "ActivationByDocImageApiV2, content xml: " + contentXml);
                Log.d("testing", "ActivationByDocImageApiV2, sign xml: " + signXml);
                String hashSign = CryptoServices.generateHmacSha512Signature(contentXml);
                Log.d("testing", "ActivationByDocImageApiV2, hash sign xml: " + hashSign);
                // The signature is enforced only when content is non-empty. An empty or missing
                // content skips the check and falls through to code parsing, where a missing code
                // gives UNEXPECTED_ERROR. With content present, a missing sign or a hash that
                // differs ignoring case returns SIGNATURE_NOT_MATCH, with no HTTP status or
                // messages set.
                if (!StringUtilities.isNullOrTrimmedEmpty(contentXml) &&
                        (StringUtilities.isNullOrTrimmedEmpty(signXml) ||
                        !hashSign.equalsIgnoreCase(signXml))) {
                    result.setResultCode(ActivationByDocImageResultV2.ActivationByDocImageResultCode.SIGNATURE_NOT_MATCH);
                    return result;
                }

                // Set only after the signature check has passed.
                result.setHttpResultCode(httpResponse.getStatusLine().getStatusCode());

                String resultCode = XmlUtilities.getNodeValueByXPath(responseXML, "/result/content/resultCode");
                result.setResponseResultCode(resultCode);

                // For example, "0" gives SUCCESS and also fills the encrypted PAN, "1B02" gives
                // CARD_ALREADY_ACTIVATED, and a code not listed, such as "9999", is logged and
                // gives UNEXPECTED_ERROR while still being kept as the response result code.
                if (resultCode != null) {
                    if (resultCode.equals("0")) {
                        Log.d("testing", "request success");
                        result.setResultCode(ActivationByDocImageResultV2.ActivationByDocImageResultCode.SUCCESS);

                        // Encrypted PAN
                        String encryptedPan = XmlUtilities.getNodeValueByXPath(responseXML, RESULT_XPATH_ENCRYPTED_PAN);
                        result.setEncryptedPan(encryptedPan);

                    } else if (resultCode.equals("0400")) {
                        result.setResultCode(ActivationByDocImageResultV2.ActivationByDocImageResultCode.BAD_REQUEST);
                    } else if (resultCode.equals("0404")) {
                        result.setResultCode(ActivationByDocImageResultV2.ActivationByDocImageResultCode.NOT_FOUND);
                    } else if (resultCode.equals(RESULT_CODE_PSG_NO_RESPONSE)) {
                        result.setResultCode(ActivationByDocImageResultV2.ActivationByDocImageResultCode.PSG_NO_RESPONSE);
                    } else if (resultCode.equals(RESULT_CODE_UMAP_SERVER_NO_RESPONSE)) {
                        result.setResultCode(ActivationByDocImageResultV2.ActivationByDocImageResultCode.UMAP_SERVER_NO_RESPONSE);
                    } else if (resultCode.equals(RESULT_CODE_PROFILE_NOT_FOUND)) {
                        result.setResultCode(ActivationByDocImageResultV2.ActivationByDocImageResultCode.PROFILE_NOT_FOUND);
                    } else if (resultCode.equals(RESULT_CODE_CARD_ALREADY_ACTIVATED)) {
                        result.setResultCode(ActivationByDocImageResultV2.ActivationByDocImageResultCode.CARD_ALREADY_ACTIVATED);
                    } else if (resultCode.equals(RESULT_CODE_UNEXPECTED_DOCTYPE)) {
                        result.setResultCode(ActivationByDocImageResultV2.ActivationByDocImageResultCode.UNEXPECTED_DOCTYPE);
                    } else if (resultCode.equals(RESULT_CODE_MOBILE_SERVICE_STATUS_NOT_VALID)) {
                        result.setResultCode(ActivationByDocImageResultV2.ActivationByDocImageResultCode.MOBILE_SERVICE_STATUS_NOT_VALID);
                    } else if (resultCode.equals(RESULT_CODE_ID_DOC_NUMBER_NOT_MATCHED)) {
                        result.setResultCode(ActivationByDocImageResultV2.ActivationByDocImageResultCode.ID_DOC_NUMBER_NOT_MATCHED);
                    } else if (resultCode.equals(RESULT_CODE_NO_ADDRESS_PROOF)) {
                        result.setResultCode(ActivationByDocImageResultV2.ActivationByDocImageResultCode.NO_ADDRESS_PROOF);
                    } else if (resultCode.equals(RESULT_CODE_NO_ID_COPY)) {
                        result.setResultCode(ActivationByDocImageResultV2.ActivationByDocImageResultCode.NO_ID_COPY);
                    } else if (resultCode.equals(RESULT_CODE_NUMBER_OF_ACTIVE_CARD_EXCEED_LIMIT)) {
                        result.setResultCode(ActivationByDocImageResultV2.ActivationByDocImageResultCode.NUMBER_OF_ACTIVE_CARD_EXCEED_LIMIT);
                    } else if (resultCode.equals(RESULT_CODE_EMAIL_FORMAT_NOT_VALID)) {
                        result.setResultCode(ActivationByDocImageResultV2.ActivationByDocImageResultCode.EMAIL_FORMAT_NOT_VALID);
                    } else if (resultCode.equals(RESULT_CODE_EMAIL_ALREADY_USED_BY_ANOTHER_CARD)) {
                        result.setResultCode(ActivationByDocImageResultV2.ActivationByDocImageResultCode.EMAIL_ALREADY_USED_BY_ANOTHER_CARD);
                    } else if (resultCode.equals(RESULT_CODE_NO_ENCRYPTED_PAN_FOR_CHANGE_SIM)) {
                        result.setResultCode(ActivationByDocImageResultV2.ActivationByDocImageResultCode.NO_ENCRYPTED_PAN_FOR_CHANGE_SIM);
                    } else if (resultCode.equals(RESULT_CODE_NO_ACTIVE_ACCOUNT_FOR_CHANGE_SIM)) {
                        result.setResultCode(ActivationByDocImageResultV2.ActivationByDocImageResultCode.NO_ACTIVE_ACCOUNT_FOR_CHANGE_SIM);
                    } else if (resultCode.equals(RESULT_CODE_REJECTED)) {
                        result.setResultCode(ActivationByDocImageResultV2.ActivationByDocImageResultCode.REJECTED);
                    } else if (resultCode.equals(RESULT_CODE_ON_LIST)) {
                        result.setResultCode(ActivationByDocImageResultV2.ActivationByDocImageResultCode.ON_LIST);
                    } else if (resultCode.equals(RESULT_CODE_SDN_WEB_SERVICE_ERROR)) {
                        result.setResultCode(ActivationByDocImageResultV2.ActivationByDocImageResultCode.SDN_WEB_SERVICE_ERROR);
                    } else if (resultCode.equals(RESULT_CODE_NO_EFORM_PROOF)) {
                        result.setResultCode(ActivationByDocImageResultV2.ActivationByDocImageResultCode.NO_EFORM_PROOF);
                    } else if (resultCode.equals(RESULT_CODE_KYC_CARD_RECORD_IS_NOT_FOUND)) {
                        result.setResultCode(ActivationByDocImageResultV2.ActivationByDocImageResultCode.KYC_CARD_RECORD_IS_NOT_FOUND);
                    } else if (resultCode.equals(RESULT_CODE_INPUT_VALUE_NOT_COMPLETED)) {
                        result.setResultCode(ActivationByDocImageResultV2.ActivationByDocImageResultCode.INPUT_VALUE_NOT_COMPLETED);
                    } else if (resultCode.equals(RESULT_CODE_GET_EXCEPTION_FORM_FD)) {
                        result.setResultCode(ActivationByDocImageResultV2.ActivationByDocImageResultCode.GET_EXCEPTION_FORM_FD);
                    } else if (resultCode.equals(RESULT_CODE_NOT_ALLOWED)) {
                        result.setResultCode(ActivationByDocImageResultV2.ActivationByDocImageResultCode.NOT_ALLOWED);
                    } else if (resultCode.equals(RESULT_CODE_PASSWORD_INCORRECT)) {
                        result.setResultCode(ActivationByDocImageResultV2.ActivationByDocImageResultCode.PASSWORD_INCORRECT);
                    } else if (resultCode.equals(RESULT_CODE_CANNOT_GET_REGKEY_RECORD)) {
                        result.setResultCode(ActivationByDocImageResultV2.ActivationByDocImageResultCode.CANNOT_GET_REGKEY_RECORD);
                    } else if (resultCode.equals(RESULT_CODE_UNKNOWN_ERROR)) {
                        result.setResultCode(ActivationByDocImageResultV2.ActivationByDocImageResultCode.UNKNOWN_ERROR);
                    } else {
                        Log.e("testing", "result_code unexpected: " + resultCode);
                        result.setResultCode(ActivationByDocImageResultV2.ActivationByDocImageResultCode.UNEXPECTED_ERROR);
                    }
                } else {
                    Log.e("testing", "result_code is null");
                    result.setResultCode(ActivationByDocImageResultV2.ActivationByDocImageResultCode.UNEXPECTED_ERROR);
                }

                // Messages are copied for every outcome that passes the signature check, including
                // failure codes and a missing code.
                String chiMsg = XmlUtilities.getNodeValueByXPath(responseXML, "/result/content/chiMsg");
                result.setChiMsg(chiMsg);
                String engMsg = XmlUtilities.getNodeValueByXPath(responseXML, "/result/content/engMsg");
                result.setEngMsg(engMsg);

                String internalMsg = XmlUtilities.getNodeValueByXPath(responseXML, "/result/content/internal");
                result.setInternalMsg(internalMsg);

            } catch (Exception e) {
                Log.e("testing", "unexpected exception occurs", e);
                // Replaces rather than reuses the partly filled result, so anything set before the
                // exception, such as the HTTP status, response code or PAN, is dropped.
                result = new ActivationByDocImageResultV2();
                result.setResultCode(ActivationByDocImageResultV2.ActivationByDocImageResultCode.UNEXPECTED_ERROR);
            }

        }

        return result;
    }

    /**
     * Return the response from server.<br>
     * If no internet connection, the result code will be NO_INTERNET.
     */
    @Override
    public ActivationByDocImageResultV2 callAPI(Context context) {

        // Every path assigns a new result here, except that a null response from
        // executeHttpPostMultipart makes responseHandler, and so this method, return null.
        ActivationByDocImageResultV2 result;

        // check do we have internet connection
        if (!isInternetConnected(context)) {
            // No request is built and closeConnection is not called on this path.
            result = new ActivationByDocImageResultV2();
            result.setResultCode(ActivationByDocImageResultV2.ActivationByDocImageResultCode.NO_INTERNET);
            return result;
        }

        String URL = "https://wallet.example/wallet/v2/card/activationByDocImage";

        // populate data
        List<Pair<String, String>> data = new ArrayList<Pair<String, String>>();

        Pair<String, String> dataPair = null;

        // user data
        dataPair = new Pair<String, String>(REQ_PARM_KEY_CARD, encryptCardInfo);
        data.add(dataPair);

        // deviceId is included when userIdentityType == "PC" even if deviceId is null, so the pair
        // can carry a null value. The signed string uses the identical condition, which keeps the
        // signature input in step with the form.
        if (userIdentityType == "PC" ||
        	deviceId != null) {
            dataPair = new Pair<String, String>(REQ_PARM_KEY_DEVICE_ID, deviceId);
            data.add(dataPair);
        }
        // Optional fields are skipped entirely when null rather than sent empty.
        if (email != null) {
            dataPair = new Pair<String, String>(REQ_PARM_KEY_EMAIL, email);
            data.add(dataPair);
        }

        if (msgLanguage != null) {
            dataPair = new Pair<String, String>(REQ_PARM_KEY_MSG_LANGUAGE, msgLanguage);
            data.add(dataPair);
        }

        if (msisdn != null) {
            dataPair = new Pair<String, String>(REQ_PARM_KEY_MSISDN, msisdn);
            data.add(dataPair);
        }
        if (nationality != null) {
            dataPair = new Pair<String, String>(REQ_PARM_KEY_NATIONALITY, nationality);
            data.add(dataPair);
        }
        if (optInPromotions != null) {
            dataPair = new Pair<String, String>(REQ_PARM_KEY_OPT_IN_PROMOTIONS, optInPromotions);
            data.add(dataPair);
        }

        // os is always the literal A, and osVer is the result of CommonUtilities.getOSVersion().
        // Both are also in the signed string, which calls getOSVersion() again, so the two calls
        // must return the same text.
        dataPair = new Pair<String, String>("os", "A");
        data.add(dataPair);

        dataPair = new Pair<String, String>("osVer", CommonUtilities.getOSVersion());
        data.add(dataPair);

        if (pin != null) {
            dataPair = new Pair<String, String>(REQ_PARM_KEY_PIN, pin);
            data.add(dataPair);
        }

        // Same rule as deviceId: sent when userIdentityType == "PC" or regKey is non-null, under a
        // condition that is mirrored in the signed string.
        if (userIdentityType == "PC" ||
        	regKey != null) {
            dataPair = new Pair<String, String>(REQ_PARM_KEY_REG_KEY, regKey);
            data.add(dataPair);
        }
        // Added unconditionally and last, just before the signature field.
        dataPair = new Pair<String, String>("timestamp", timestamp);
        data.add(dataPair);

        // signature
        sign = REQ_PARM_KEY_CARD + "=" + encryptCardInfo +
                ((userIdentityType == "PC" || deviceId != null) ? ("&" + REQ_PARM_KEY_DEVICE_ID + "=" + deviceId): "") +
                ((email != null) ? ("&" + REQ_PARM_KEY_EMAIL + "=" + email): "") +
                ((msgLanguage != null) ? ("&" + REQ_PARM_KEY_MSG_LANGUAGE + "=" + msgLanguage) : "") +
                ((msisdn != null) ? ("&" + REQ_PARM_KEY_MSISDN + "=" + msisdn) : "") +
                ((nationality != null) ? ("&" + REQ_PARM_KEY_NATIONALITY + "=" + nationality) : "") +
                ((optInPromotions != null) ? ("&" + REQ_PARM_KEY_OPT_IN_PROMOTIONS + "=" + optInPromotions) : "") +
                "&" + "os" + "=" + "A" +
                "&" + "osVer" + "=" + CommonUtilities.getOSVersion() +
                ((pin != null) ? ("&" + REQ_PARM_KEY_PIN + "=" + pin) : "") +
                ((userIdentityType == "PC" || regKey != null) ? ("&" + REQ_PARM_KEY_REG_KEY + "=" + regKey) : "") +
                "&" + "timestamp" + "=" + timestamp;

        // The string joins key=value pairs with & in form order. For example, card "C", deviceId
        // "D", timestamp "T", osVer "V" and the other fields null give
        // card=C&deviceId=D&os=A&osVer=V&timestamp=T, which is then hashed and replaces sign.
        sign = CryptoServices.generateHmacSha512Signature(sign);
        Log.d("testing", "sign hash " + sign);

        // The hash is appended as the final form field and is not part of the signed string
        // itself.
        dataPair = new Pair<String, String>("sign", sign);
        data.add(dataPair);

        // files
        Pair<String, File> fileItem = null;
        // With no image, fileItem stays null and is passed to the post as null.
        if (idDocImage != null) {
            fileItem = new Pair<String, File>(REQ_PARM_KEY_ID_DOC_IMAGE, idDocImage);
        }

        Log.d("testing", URL);

        HttpResponse response = null;
        try {
            // The keystore is rebuilt on each call from the bundled gateway_server_cert resource
            // and the password from CommonUtilities, then handed to executeHttpPostMultipart.
            InputStream is = context.getResources().openRawResource(R.raw.gateway_server_cert);
            String keystorePassword = CommonUtilities.retrieveHttpKeystorePassword();
            KeyStore keyStore = HttpUtilities.getKeyStore(is, keystorePassword);

            response = HttpUtilities.executeHttpPostMultipart(URL, data, fileItem, keyStore);
            // Only reached when the post returns normally; any thrown exception skips response
            // parsing.
            result = responseHandler(response);

        } catch (SocketTimeoutException e) {
            // The two timeouts are reported separately: a socket timeout gives SOCKET_TIMEOUT and
            // a connect timeout gives CONNECTION_TIMEOUT, each without messages.
            result = new ActivationByDocImageResultV2();
            result.setResultCode(ActivationByDocImageResultV2.ActivationByDocImageResultCode.SOCKET_TIMEOUT);
        } catch (ConnectTimeoutException e) {
            result = new ActivationByDocImageResultV2();
            result.setResultCode(ActivationByDocImageResultV2.ActivationByDocImageResultCode.CONNECTION_TIMEOUT);
        } catch (Exception e) {
            e.printStackTrace();
            String msg = e.getMessage();
            // Any other failure, including keystore loading or resource opening, gives
            // UNEXPECTED_ERROR and copies the exception message, which may be null, into all three
            // message fields.
            result = new ActivationByDocImageResultV2();
            result.setResultCode(ActivationByDocImageResultV2.ActivationByDocImageResultCode.UNEXPECTED_ERROR);
            result.setEngMsg(msg);
            result.setChiMsg(msg);
            result.setInternalMsg(msg);
        } finally {
            // make sure the streaming connection gets closed
            HttpUtilities.closeConnection();
        }

        // Reached after the finally block has closed the connection on every path past the
        // connectivity check.
        return result;
    }
}
