/*
 * Sends one card-activation request keyed by an identity document and turns the server's signed
 * XML reply into an ActivationByDocNumResultV2. callAPI checks connectivity, adds each non-null
 * input as a form pair and builds a matching key=value string in the same key order. It signs that
 * string with HMAC-SHA512, posts the pairs plus the signature over HTTPS, then hands the reply to
 * responseHandler. responseHandler recomputes the HMAC over the reply's content, rejects a
 * mismatch, maps resultCode to an enum value and copies the message fields. The inputs are fixed
 * by the constructor and only read afterwards.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.ActivationByDocNumResultV2;
import com.dortenor.tapandgo.api.model.ActivationByDocNumResultV2.ActivationByDocNumResultCode;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Each instance holds one request's inputs. The signature is rebuilt on every callAPI call, so
 * calling it twice signs the current OS version each time, together with the same stored fields.
 */
public class ActivationByDocNumApiV2 extends AbstractApiV2
{
	/** result meaning of response api V2
	 *  "0":	success
	 *  "0400":	bad request
	 *  "0404": not found
	 *  "0444":	psg no response
	 *  "0446":	umap server no response
	 *  "1B01": profile not found
	 *  "1B02": card already activated
	 *  "1B10":	unexpected docType
	 *  "1B11": mobile service status not valid
	 *  "1B12": idDocNum not matched
	 *  "1B13": no address proof
     *  "1B14": no ID copy
	 *  "1B15": number of active card exceed limit
	 *  "1B16": email format not valid
	 *  "1B17": email already used by another card
	 *  "1B31": no encrypted pan for changing SIM card
	 *  "1B32": no “active” account for changing SIM card
	 *  "1B34": rejected
	 *  "1B35": on list
     *  "1B36": SDN web service error
     *  "1B48": no eform proof
	 *  "1B49": KYC card record is not found
	 *  "1997": input value not completed
	 *  "1999": exception from FD
	 *  "3405": not allowed
     *  "3420": password incorrect
	 *  "3421": cannot get regKey record
	 *  "3444": unknown error
	 */

    public static final String ID_DOC_TYPE_HKID = "HKID";
    /**
     * Values a caller can pass as idDocType; callAPI forwards idDocType unchanged and does not
     * check it against these constants.
     */
    public static final String ID_DOC_TYPE_MTID = "NID";
    public static final String ID_DOC_TYPE_MT_PASS = "PASS";
    public static final String ID_DOC_TYPE_ENTRY_EXIT_PERMIT = "CNEPERMIT";
    public static final String ID_DOC_TYPE_CHINAPASS = "CHINAPASS";
    public static final String ID_DOC_TYPE_MACAUPASS = "MACAUPASS";
    public static final String ID_DOC_TYPE_MACAUID = "MACAUID";

    public static final String SMS_LANGUAGE_CHINESE = "E";
    public static final String SMS_LANGUAGE_ENGLISH = "E";

    /**
     * Sent as optInPromotions when set; a null optInPromotions leaves the key out of both the form
     * pairs and the signed string.
     */
    public static final String OPT_IN_YES = "Y";
    public static final String OPT_IN_NO = "N";

    // response result code
    protected static final String RESULT_CODE_PROFILE_NOT_FOUND = "1B01";
    /**
     * Each code is matched against the reply's resultCode with String.equals, so matching is exact
     * and case-sensitive; "0", "0400" and "0404" are compared as literals in responseHandler
     * rather than through constants.
     */
    protected static final String RESULT_CODE_CARD_ALREADY_ACTIVATED = "1B02";
    protected static final String RESULT_CODE_UNEXPECTED_DOCTYPE = "1B10";
    protected static final String RESULT_CODE_MOBILE_SERVICE_STATUS_NOT_VALID = "1B11";
    protected static final String RESULT_CODE_ID_DOC_NUMBER_NOT_MATCHED = "1B12";
    protected static final String RESULT_CODE_NO_ADDRESS_PROOF = "1B13";
    protected static final String RESULT_CODE_NO_ID_COPY = "1B14";
    protected static final String RESULT_CODE_NUMBER_OF_ACTIVE_CARD_EXCEED_LIMIT = "1B15";
    protected static final String RESULT_CODE_EMAIL_FORMAT_NOT_VALID = "1B16";
    protected static final String RESULT_CODE_EMAIL_ALREADY_USED_BY_ANOTHER_CARD = "1B17";
    protected static final String RESULT_CODE_NO_ENCRYPTED_PAN_FOR_CHANGE_SIM = "1B31";
    protected static final String RESULT_CODE_NO_ACTIVE_ACCOUNT_FOR_CHANGE_SIM = "1B32";

    protected static final String RESULT_CODE_REJECTED = "1B34";
    protected static final String RESULT_CODE_ON_LIST = "1B35";
    protected static final String RESULT_CODE_SDN_WEB_SERVICE_ERROR = "1B36";
    protected static final String RESULT_CODE_NO_EFORM_PROOF = "1B48";
    protected static final String RESULT_CODE_KYC_CARD_RECORD_IS_NOT_FOUND = "1B49";
    protected static final String RESULT_CODE_INPUT_VALUE_NOT_COMPLETED = "1997";
	protected static final String RESULT_CODE_GET_EXCEPTION_FORM_FD = "1999";
	protected static final String RESULT_CODE_NOT_ALLOWED = "3405";
	protected static final String RESULT_CODE_PASSWORD_INCORRECT = "3420";
	protected static final String RESULT_CODE_CANNOT_GET_REGKEY_RECORD = "3421";

    /**
     * 3444 maps to UNKNOWN_ERROR, which is kept apart from UNEXPECTED_ERROR; the latter covers
     * codes that match none of these constants, a missing code and exceptions.
     */
    protected static final String RESULT_CODE_UNKNOWN_ERROR = "3444";
    protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";
    protected static final String RESULT_CODE_UMAP_SERVER_NO_RESPONSE = "0446";

    /**
     * Read only when resultCode is "0"; whatever XmlUtilities returns for a missing node is stored
     * as is.
     */
    protected static final String RESULT_XPATH_ENCRYPTED_PAN = "/result/content/payload/encryptedPan";

    // request parameters name
    protected final String REQ_PARM_KEY_CARD = "card";
    /**
     * The same key names are also spelled out literally in the signed string in callAPI; renaming
     * a key here without changing that string makes the pairs and the signature disagree.
     */
    protected final String REQ_PARM_KEY_ID_DOC_TYPE = "idDocType";
    protected final String REQ_PARM_KEY_ID_DOC_NUM = "idDocNum";
    protected final String REQ_PARM_KEY_NATIONALITY = "nationality";
    protected final String REQ_PARM_KEY_ID_DOC_IMAGE = "idDocImage";
    protected final String REQ_PARM_KEY_MSISDN ="msisdn";
    protected final String REQ_PARM_KEY_EMAIL = "email";
    protected final String REQ_PARM_KEY_PIN = "pin";
    protected final String REQ_PARM_KEY_DEVICE_ID = "deviceId";
    protected final String REQ_PARM_KEY_REG_KEY = "regKey";
    protected final String REQ_PARM_KEY_OPT_IN_PROMOTIONS = "optInPromotions";
    protected final String REQ_PARM_KEY_MSG_LANGUAGE = "msgLanguage";

    //input parameters
    private String encryptCardInfo;
    /**
     * Set only by the constructor. A null value means the key is omitted from both the request and
     * the signature, except encryptCardInfo and timestamp, which are always sent.
     */
    private String idDocType;
    private String idDocNum;
    private String nationality;
    private String msisdn;
    private String email;
    private String pin;
    private String deviceId;
    private String regKey;
    private String optInPromotions;
    private String msgLanguage;
    /**
     * Sent and signed exactly as the caller passes it; no formatting or clock reading happens in
     * this class.
     */
    private String timestamp;

    /**
     * Stores the inputs without validation; any of them may be null, and callAPI decides per field
     * whether null means omission.
     */
    public ActivationByDocNumApiV2
            (
                    String encryptCardInfo,
                    String idDocType,
                    String idDocNum,
                    String nationality,
                    String msisdn,
                    String email,
                    String pin,
                    String deviceId,
                    String regKey,
                    String optInPromotions,
                    String msgLanguage,
                    String timestamp)
    {
        this.encryptCardInfo = encryptCardInfo;
        this.idDocType = idDocType;
        this.idDocNum = idDocNum;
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
     * Returns null when response is null, and callAPI then returns that null to its caller.
     * Otherwise it returns a result object in every path, including when an exception is thrown.
     */
    @Override
    protected ActivationByDocNumResultV2 responseHandler(HttpResponse response)
    {
        // Stays null only when response is null; from the first statement in the try onward, a
        // result object exists for the catch block to fill in.
        ActivationByDocNumResultV2 activationByDocNumResult = null;

        if (response != null)
        {
            try
            {
                activationByDocNumResult = new ActivationByDocNumResultV2();

                // Reads the whole body into one string; every later lookup, both the content
                // extraction and each XPath query, works on this same string.
                String xml = EntityUtils.toString(response.getEntity());
                Log.d("testing", "ActivationByDocNumApiV2, xml: " + xml);

                // The signature covers only the text getXmlTagContent returns for the content tag,
                // not the whole document, so the sign element itself is outside what is hashed.
                String content = getXmlTagContent(xml, "content");
                String sign = XmlUtilities.getNodeValueByXPath(xml, "/result/sign");
                Log.d("testing", "ActivationByDocNumApiV2, content xml: " + content);
                Log.d("testing", "ActivationByDocNumApiV2, sign xml: " + sign);

                // Recomputes the HMAC locally over the received content so it can be compared with
                // the server's sign value.
                String signResp = CryptoServices.generateHmacSha512Signature(content);
                Log.d("testing", "ActivationByDocNumApiV2, hash sign xml: " + signResp);

                // A blank content, a blank sign or a mismatch, compared ignoring case, all return
                // SIGNATURE_NOT_MATCH at once. This happens before the HTTP status, raw code or
                // messages are set, so those stay at the result object's defaults.
                if (StringUtilities.isNullOrTrimmedEmpty(content) || StringUtilities
                        .isNullOrTrimmedEmpty(sign)
                        || !(sign
                        .equalsIgnoreCase(signResp)))
                {
                    activationByDocNumResult
                            .setResultCode(ActivationByDocNumResultCode.SIGNATURE_NOT_MATCH);
                    return activationByDocNumResult;
                }

                // The HTTP status is recorded but plays no part in choosing the result code; the
                // mapping below looks only at resultCode inside the verified content.
                activationByDocNumResult.setHttpResultCode(response.getStatusLine()
                        .getStatusCode());

                String resultCode = XmlUtilities.getNodeValueByXPath(xml,
                        "/result/content/resultCode");

                // The raw code is stored before mapping, so a caller still sees the server's code
                // when it falls into UNEXPECTED_ERROR.
                activationByDocNumResult.setResponseResultCode(resultCode);

                if (resultCode != null)
                {
                    // Only success reads the encrypted PAN; for every other code the PAN field is
                    // left untouched.
                    if ( resultCode.equals("0") )
                    {
                        Log.d("testing", "request success");
                        activationByDocNumResult
                                .setResultCode(ActivationByDocNumResultCode.SUCCESS);
                        String encryptedPan = XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_ENCRYPTED_PAN);
                        activationByDocNumResult.setEncryptedPan(encryptedPan);
                    }
                    else if ( resultCode.equals("0400") )
                    {
                        activationByDocNumResult
                                .setResultCode(ActivationByDocNumResultCode.BAD_REQUEST);
                    }
                    else if ( resultCode.equals("0404") )
                    {
                        activationByDocNumResult
                                .setResultCode(ActivationByDocNumResultCode.NOT_FOUND);
                    }
                    else if ( resultCode.equals(RESULT_CODE_PSG_NO_RESPONSE) )
                    {
                        activationByDocNumResult
                        .setResultCode(ActivationByDocNumResultCode.PSG_NO_RESPONSE);
                    }
                    else if ( resultCode.equals(RESULT_CODE_UMAP_SERVER_NO_RESPONSE) )
                    {
                        activationByDocNumResult
                        .setResultCode(ActivationByDocNumResultCode.UMAP_SERVER_NO_RESPONSE);
                    }
                    else if ( resultCode.equals(RESULT_CODE_PROFILE_NOT_FOUND) )
                    {
                        activationByDocNumResult
                                .setResultCode(ActivationByDocNumResultCode.PROFILE_NOT_FOUND);
                    }
                    else if ( resultCode.equals(RESULT_CODE_CARD_ALREADY_ACTIVATED) )
                    {
                        activationByDocNumResult
                                .setResultCode(ActivationByDocNumResultCode.CARD_ALREADY_ACTIVATED);
                    }
                    else if ( resultCode.equals(RESULT_CODE_UNEXPECTED_DOCTYPE) )
                    {
                        activationByDocNumResult
                                .setResultCode(ActivationByDocNumResultCode.UNEXPECTED_DOCTYPE);
                    }
                    else if ( resultCode.equals(RESULT_CODE_MOBILE_SERVICE_STATUS_NOT_VALID) )
                    {
                        activationByDocNumResult
                                .setResultCode(ActivationByDocNumResultCode.MOBILE_SERVICE_STATUS_NOT_VALID);
                    }
                    else if ( resultCode.equals(RESULT_CODE_ID_DOC_NUMBER_NOT_MATCHED) )
                    {
                        activationByDocNumResult
                                .setResultCode(ActivationByDocNumResultCode.ID_DOC_NUMBER_NOT_MATCHED);
                    }
                    else if ( resultCode.equals(RESULT_CODE_NO_ADDRESS_PROOF) )
                    {
                        activationByDocNumResult
                                .setResultCode(ActivationByDocNumResultCode.NO_ADDRESS_PROOF);
                    }
                    else if ( resultCode.equals(RESULT_CODE_NO_ID_COPY) )
                    {
                        activationByDocNumResult
                                .setResultCode(ActivationByDocNumResultCode.NO_ID_COPY);
                    }
                    else if ( resultCode.equals(RESULT_CODE_NUMBER_OF_ACTIVE_CARD_EXCEED_LIMIT) )
                    {
                        activationByDocNumResult
                                .setResultCode(ActivationByDocNumResultCode.NUMBER_OF_ACTIVE_CARD_EXCEED_LIMIT);
                    }
                    else if ( resultCode.equals(RESULT_CODE_EMAIL_FORMAT_NOT_VALID) )
                    {
                        activationByDocNumResult
                                .setResultCode(ActivationByDocNumResultCode.EMAIL_FORMAT_NOT_VALID);
                    }
                    else if ( resultCode.equals(RESULT_CODE_EMAIL_ALREADY_USED_BY_ANOTHER_CARD) )
                    {
                        activationByDocNumResult
                                .setResultCode(ActivationByDocNumResultCode.EMAIL_ALREADY_USED_BY_ANOTHER_CARD);
                    }
                    else if ( resultCode.equals(RESULT_CODE_NO_ENCRYPTED_PAN_FOR_CHANGE_SIM) )
                    {
                        activationByDocNumResult
                                .setResultCode(ActivationByDocNumResultCode.NO_ENCRYPTED_PAN_FOR_CHANGE_SIM);
                    }
                    else if ( resultCode.equals(RESULT_CODE_NO_ACTIVE_ACCOUNT_FOR_CHANGE_SIM) )
                    {
                        activationByDocNumResult
                                .setResultCode(ActivationByDocNumResultCode.NO_ACTIVE_ACCOUNT_FOR_CHANGE_SIM);
                    }
                    else if ( resultCode.equals(RESULT_CODE_REJECTED) )
                    {
                        activationByDocNumResult
                                .setResultCode(ActivationByDocNumResultCode.REJECTED);
                    }
                    else if ( resultCode.equals(RESULT_CODE_ON_LIST) )
                    {
                        activationByDocNumResult
                                .setResultCode(ActivationByDocNumResultCode.ON_LIST);
                    }
                    else if ( resultCode.equals(RESULT_CODE_SDN_WEB_SERVICE_ERROR) )
                    {
                        activationByDocNumResult
                                .setResultCode(ActivationByDocNumResultCode.SDN_WEB_SERVICE_ERROR);
                    }
                    else if ( resultCode.equals(RESULT_CODE_NO_EFORM_PROOF) )
                    {
                        activationByDocNumResult
                                .setResultCode(ActivationByDocNumResultCode.NO_EFORM_PROOF);
                    }
                    else if ( resultCode.equals(RESULT_CODE_KYC_CARD_RECORD_IS_NOT_FOUND) )
                    {
                        activationByDocNumResult
                                .setResultCode(ActivationByDocNumResultCode.KYC_CARD_RECORD_IS_NOT_FOUND);
                    }
                    else if ( resultCode.equals(RESULT_CODE_INPUT_VALUE_NOT_COMPLETED) )
                    {
                        activationByDocNumResult
                                .setResultCode(ActivationByDocNumResultCode.INPUT_VALUE_NOT_COMPLETED);
					}
					else if (resultCode.equals(RESULT_CODE_GET_EXCEPTION_FORM_FD))
					{
						activationByDocNumResult
								.setResultCode(ActivationByDocNumResultCode.GET_EXCEPTION_FORM_FD);
					}
					else if (resultCode.equals(RESULT_CODE_NOT_ALLOWED))
					{
						activationByDocNumResult
								.setResultCode(ActivationByDocNumResultCode.NOT_ALLOWED);
					}
					else if (resultCode.equals(RESULT_CODE_PASSWORD_INCORRECT))
					{
						activationByDocNumResult
								.setResultCode(ActivationByDocNumResultCode.PASSWORD_INCORRECT);
					}
					else if (resultCode.equals(RESULT_CODE_CANNOT_GET_REGKEY_RECORD))
				    {
						activationByDocNumResult
								.setResultCode(ActivationByDocNumResultCode.CANNOT_GET_REGKEY_RECORD);
					}
                    else if (resultCode.equals(RESULT_CODE_UNKNOWN_ERROR))
				    {
						activationByDocNumResult
								.setResultCode(ActivationByDocNumResultCode.UNKNOWN_ERROR);
					}
                    else
                    {
                        // A non-null code with no matching constant, for example "9999", is logged
                        // and reported as UNEXPECTED_ERROR, with the raw code kept from above.
                        Log.e("testing", "result_code unexpected: " + resultCode);
                        activationByDocNumResult
                                .setResultCode(ActivationByDocNumResultCode.UNEXPECTED_ERROR);
                    }
                }
                else
                {
                    // A missing resultCode node in otherwise verified content is treated the same
                    // as an unrecognised code.
                    Log.e("testing", "result_code is null");
                    activationByDocNumResult
                            .setResultCode(ActivationByDocNumResultCode.UNEXPECTED_ERROR);
                }

                // The three message fields are copied for every outcome that reaches this point,
                // including unexpected codes, but not after a signature mismatch or an exception.
                activationByDocNumResult.setChiMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/chiMsg"));
                activationByDocNumResult.setEngMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/engMsg"));
                activationByDocNumResult.setInternalMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/internal"));
            }
            catch (Exception e)
            {
                // Any exception after the result object was created lands here. Fields set before
                // the throw keep their values, and the result code becomes UNEXPECTED_ERROR.
                Log.e("testing", "unexpected exception occurs", e);
                activationByDocNumResult
                        .setResultCode(ActivationByDocNumResultCode.UNEXPECTED_ERROR);
            }
        }

        return activationByDocNumResult;
    }

    /**
     * Returns NO_INTERNET without building a request when there is no connection. Otherwise it
     * returns whatever responseHandler produces, or a timeout or error result when the POST
     * throws.
     */
    @Override
    public ActivationByDocNumResultV2 callAPI(Context context)
    {
        // Can only be returned as null if HttpUtilities hands back a null response, because
        // responseHandler passes that null through.
        ActivationByDocNumResultV2 activationByDocNumResult = null;

        // check for internet connections
        if ( isInternetConnected(context) )
        {
            // prepare the http parameters to be acted
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

            // Card is added unconditionally and first; it is also the first pair in the signed
            // string, with no leading ampersand.
            params.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, this.encryptCardInfo));

            // The same condition guards the deviceId part of the signed string; both places must
            // change together or the pairs and the signature diverge.
            if (userIdentityType == "PC" || this.deviceId != null)
            {
                params.add(new BasicNameValuePair(REQ_PARM_KEY_DEVICE_ID, this.deviceId));
            }

            if (this.email != null)
            {
                params.add(new BasicNameValuePair(REQ_PARM_KEY_EMAIL, this.email));
            }

            if (this.idDocNum != null)
            {
                params.add(new BasicNameValuePair(REQ_PARM_KEY_ID_DOC_NUM, this.idDocNum));
            }

            if (this.idDocType != null)
            {
                params.add(new BasicNameValuePair(REQ_PARM_KEY_ID_DOC_TYPE, this.idDocType));
            }

            if (this.msgLanguage != null)
            {
                params.add(new BasicNameValuePair(REQ_PARM_KEY_MSG_LANGUAGE, this.msgLanguage));
            }

            if (this.msisdn != null)
            {
                params.add(new BasicNameValuePair(REQ_PARM_KEY_MSISDN, this.msisdn));
            }

            if (this.nationality != null)
            {
                params.add(new BasicNameValuePair(REQ_PARM_KEY_NATIONALITY, this.nationality));
            }

            if (this.optInPromotions != null)
            {
                params.add(new BasicNameValuePair(REQ_PARM_KEY_OPT_IN_PROMOTIONS, this.optInPromotions));
            }

            // os is always "A" and osVer is always present. getOSVersion is called here and again
            // while building the signed string, and the two calls must yield the same text for the
            // signature to match.
            params.add(new BasicNameValuePair("os", "A"));

            params.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));

            if (this.pin != null)
            {
                params.add(new BasicNameValuePair(REQ_PARM_KEY_PIN, this.pin));
            }

            // Mirrors the regKey condition in the signed string, just as the deviceId check does.
            if (userIdentityType == "PC" || this.regKey != null)
            {
                params.add(new BasicNameValuePair(REQ_PARM_KEY_REG_KEY, this.regKey));
            }

            // Timestamp is added last among the signed fields and is always present, so every
            // request's signature depends on the caller-supplied timestamp.
            params.add(new BasicNameValuePair("timestamp", this.timestamp));

            // Field order here must match the params list above: keys run alphabetically, with the
            // same null checks, because the server recomputes the HMAC over this string. E.g. with
            // only card, email and timestamp set, it is "card=X&email=E&os=A&osVer=V&timestamp=T".
            // Adding, renaming or reordering a field in one place but not the other breaks
            // verification.
            sign = "card=" + this.encryptCardInfo +
                    ((userIdentityType == "PC" || this.deviceId != null) ? "&deviceId=" + this.deviceId : "") +
                    (this.email != null ? "&email=" + this.email : "") +
                    (this.idDocNum != null ? "&idDocNum=" + this.idDocNum : "") +
                    (this.idDocType != null ? "&idDocType=" + this.idDocType : "") +
                    (this.msgLanguage != null ? "&msgLanguage=" + this.msgLanguage : "") +
                    (this.msisdn != null ? "&msisdn=" + this.msisdn : "") +
                    (this.nationality != null ? "&nationality=" + this.nationality : "") +
                    (this.optInPromotions != null ? "&optInPromotions=" + this.optInPromotions : "") +
                    "&os" + "=" + "A" +
                    "&osVer" + "=" + CommonUtilities.getOSVersion() +
                    (this.pin != null ? "&pin=" + this.pin : "") +
                    ((userIdentityType == "PC" || this.regKey != null) ? "&regKey=" + this.regKey : "") +
                    "&timestamp" + "=" + this.timestamp;

            // Replaces the canonical string with its HMAC. sign is not declared in this class, so
            // it comes from AbstractApiV2 and keeps the last hash between calls until overwritten
            // here.
            sign = CryptoServices.generateHmacSha512Signature(sign);

            Log.d("testing", "sign hash " + sign);

            // The signature pair is added after all signed fields and is not itself part of the
            // signed text.
            params.add(new BasicNameValuePair("sign", sign));

            // build the request url
            String url = "https://wallet.example/walletmt/v2/card/activationByDocNum";

            Log.d("testing", url);

            try
            {
                // The keystore is rebuilt from the raw server_cert resource on each call, using
                // the password from CommonUtilities, and passed with the pairs to the POST.
                HttpResponse response = HttpUtilities.executeHttpPost(url, params, HttpUtilities
                        .getKeyStore(context.getResources().openRawResource(R.raw.server_cert),
                                CommonUtilities.retrieveHttpKeystorePassword()));

                // Any non-null response, whatever its HTTP status, goes through signature checking
                // and code mapping in responseHandler.
                activationByDocNumResult = responseHandler(response);
            }
            catch (SocketTimeoutException e)
            {
                // Both timeout catches sit before the generic Exception catch; moving them after
                // it would make the compiler reject them as unreachable.
                activationByDocNumResult = new ActivationByDocNumResultV2();
                activationByDocNumResult
                        .setResultCode(ActivationByDocNumResultCode.SOCKET_TIMEOUT);
            }
            catch (ConnectTimeoutException e)
            {
                activationByDocNumResult = new ActivationByDocNumResultV2();
                activationByDocNumResult
                        .setResultCode(ActivationByDocNumResultCode.CONNECTION_TIMEOUT);
            }
            catch (Exception e)
            {
                // The exception message may be null; whatever it is goes unchanged into all three
                // message fields so the caller has something to display.
                String errMsgBuffer = e.getMessage();

                activationByDocNumResult = new ActivationByDocNumResultV2();
                activationByDocNumResult
                        .setResultCode(ActivationByDocNumResultCode.UNEXPECTED_ERROR);
                activationByDocNumResult.setChiMsg(errMsgBuffer);
                activationByDocNumResult.setEngMsg(errMsgBuffer);
                activationByDocNumResult.setInternalMsg(errMsgBuffer);
            }
            finally
            {
                // Runs on every path out of the try, including timeouts and a result returned from
                // responseHandler, so the connection is closed once per request.
                HttpUtilities.closeConnection();
            }
        }
        else
        {
            // No internet
            activationByDocNumResult = new ActivationByDocNumResultV2();
            // No parameters are built and no signature is computed on this path.
            activationByDocNumResult
                    .setResultCode(ActivationByDocNumResultCode.NO_INTERNET);
        }

        return activationByDocNumResult;
    }

}
