/*
 * Fetches the offer list for a card from a remote service and turns the signed XML reply into a
 * GetOfferListResultV2. callAPI builds five form parameters, signs them with an HMAC-SHA512 over a
 * fixed key=value string, posts them with a keystore loaded from a raw certificate resource, and
 * passes the response to responseHandler. responseHandler checks an HMAC of the reply's content
 * element against the returned sign, maps the resultCode string to a result enum, and on code "0"
 * calls nodeListToOfferList to build Offer objects from parallel per-field lists. Timeouts, other
 * exceptions and no connectivity become result codes; a null response yields null.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.GetOfferListResultV2;
import com.dortenor.tapandgo.api.model.GetOfferListResultV2.GetOfferListResultCode;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.NodeList;

/**
 * Holds the inputs for a single request; the timestamp goes into an inherited field and is used
 * both as a request parameter and inside the signed string.
 */
public class GetOfferListApiV2 extends AbstractApiV2 {

    /**
     * Sent unchanged as the "card" parameter and placed unchanged in the signed string; nothing
     * here encrypts it.
     */
    private String encryptCardInfo;
    private String appVer;

    public static final String REQ_PARM_KEY_CARD = "card";
    public static final String REQ_PARM_KEY_APP_VER = "appVer";

    /**
     * Absolute XPath selecting every offer element; the names below are evaluated relative to each
     * selected offer node.
     */
    private static final String RESULT_XPATH_RESULT_OFFER_LIST_OFFER = "/result/content/payload/offerList/offer";
    private static final String RESULT_XPATH_RESULT_OFFER_LIST_OFFER_ID = "id";
    private static final String RESULT_XPATH_RESULT_OFFER_LIST_OFFER_ACCOUNT_BASED = "accountBased";
    private static final String RESULT_XPATH_RESULT_OFFER_LIST_OFFER_LEGACY_CODE = "legacyCode";
    private static final String RESULT_XPATH_RESULT_OFFER_LIST_OFFER_MERCHANT_EN = "merchantEn";
    private static final String RESULT_XPATH_RESULT_OFFER_LIST_OFFER_MERCHANT_ZH = "merchantZh";
    private static final String RESULT_XPATH_RESULT_OFFER_LIST_OFFER_DESCRIPTION_EN = "descriptionEn";
    private static final String RESULT_XPATH_RESULT_OFFER_LIST_OFFER_DESCRIPTION_ZH = "descriptionZh";
    private static final String RESULT_XPATH_RESULT_OFFER_LIST_OFFER_TN_URL_EN = "tnUrlEn";
    private static final String RESULT_XPATH_RESULT_OFFER_LIST_OFFER_TN_URL_ZH = "tnUrlZh";
    private static final String RESULT_XPATH_RESULT_OFFER_LIST_OFFER_START_TIMESTAMP = "startTimestamp";
    private static final String RESULT_XPATH_RESULT_OFFER_LIST_OFFER_END_TIMESTAMP = "endTimestamp ";

    /**
     * Server result codes, compared as exact strings in responseHandler; "0", "0400" and "0404"
     * are matched inline instead.
     */
    protected static final String RESULT_CODE_INVALID_CARD_INFO_FORMAT = "4995";
    protected static final String RESULT_CODE_INCORRECT_MSISDN_FORMAT = "4996";
    protected static final String RESULT_CODE_MISSING_REQUIRED_PARAMS = "4997";
    protected static final String RESULT_CODE_SERVER_ENCOUNTERED_ERROR = "4998";
    protected static final String RESULT_CODE_SIGNATURE_DOES_NOT_MATCH = "4999";
    protected static final String RESULT_CODE_PAS_NO_RESPONSE = "0447";
    protected static final String RESULT_CODE_NO_OFFER_LIST_AVAILABLE_FOR_THIS_OS = "4A01";

    /**
     * Account-based flags are stored only in this upper-case form, whatever case the server sends.
     */
    private static final String ACCOUNT_BASED_YES = "Y";
    private static final String ACCOUNT_BASED_NO = "N";

    /**
     * The caller must pass the timestamp that both the parameter list and the signature will
     * carry, since callAPI reads it for each.
     */
    public GetOfferListApiV2(String encryptCardInfo, String appVer, String timestamp) {
        this.encryptCardInfo = encryptCardInfo;
        this.appVer = appVer;
        this.timestamp = timestamp;
    }

    /**
     * Returns null when response is null; otherwise always returns a result object, and the HTTP
     * status and messages are recorded only after the signature check passes.
     */
    @Override
    protected GetOfferListResultV2 responseHandler(HttpResponse response)
    {
        GetOfferListResultV2 resultV2 = null;

        if (response != null) {
            try {
                resultV2 = new GetOfferListResultV2();

                // The body is read once into a string that every later XPath lookup reuses.
                String xmlString = EntityUtils.toString(response.getEntity());

                Log.d("testing", "GetOfferListResultV2, xml: " + xmlString);

                // The HMAC is computed over exactly this extracted text, so any change to how the
                // content element is extracted changes the digest and fails every check.
                String resultContent = getXmlTagContent(xmlString, "content");

                String resultSign = XmlUtilities.getNodeValueByXPath(xmlString, "/result/sign");

                Log.d("testing", "GetOfferListResultV2, content xml: " + resultContent);
                Log.d("testing", "GetOfferListResultV2, sign xml: " + resultSign);

                String digest = CryptoServices.generateHmacSha512Signature(resultContent);

                Log.d("testing", "GetOfferListResultV2, hash sign xml: " + digest);

                // Reject the response when its content or sign is missing, or the HMAC of its content differs from the returned sign
                if (StringUtilities.isNullOrTrimmedEmpty(resultContent)
                        || StringUtilities.isNullOrTrimmedEmpty(resultSign)
                        || digest == null
                        || !digest.equalsIgnoreCase(resultSign.trim())) {
                    // Early return: no HTTP status, response code, offers or messages are set on a
                    // rejected reply.
                    resultV2.setResultCode(GetOfferListResultCode.SIGNATURE_NOT_MATCH);
                    return resultV2;
                }

                resultV2.setHttpResultCode(response.getStatusLine().getStatusCode());

                String resultCode = XmlUtilities.getNodeValueByXPath(xmlString, "/result/content/resultCode");

                Log.d("testing", "GetOfferListResultV2, resultcode " + XmlUtilities.getNodeValueByXPath(xmlString, "/result/content/resultCode"));

                // The raw code is kept even when it maps to no known case, so callers can still
                // see the unmapped value.
                resultV2.setResponseResultCode(resultCode);
                if (resultCode != null) {
                    // Only "0" leads to offer parsing. Matching is exact and case-sensitive:
                    // "4A01" gives NO_OFFER_LIST_AVAILABLE_FOR_THIS_OS, but "4a01" falls through
                    // to UNEXPECTED_ERROR.
                    if (resultCode.equals("0")) {
                        Log.d("testing", "GetOfferListResultV2, request success");
                        resultV2.setResultCode(GetOfferListResultCode.SUCCESS);
                        // setOffers can receive null here when there are no offer nodes or when
                        // the per-field counts differ.
                        resultV2.setOffers(nodeListToOfferList(XmlUtilities.getNodeListByXPath(xmlString, RESULT_XPATH_RESULT_OFFER_LIST_OFFER), resultV2));
                    }
                    else if (resultCode.equals("0400")) {
                        resultV2.setResultCode(GetOfferListResultCode.BAD_REQUEST);
                    }
                    else if (resultCode.equals("0404")) {
                        resultV2.setResultCode(GetOfferListResultCode.NOT_FOUND);
                    }
                    else if (resultCode.equals(RESULT_CODE_PAS_NO_RESPONSE)) {
                        resultV2.setResultCode(GetOfferListResultCode.PAS_NO_RESPONSE);
                    }
                    else if (resultCode.equals(RESULT_CODE_NO_OFFER_LIST_AVAILABLE_FOR_THIS_OS)) {
                        resultV2.setResultCode(GetOfferListResultCode.NO_OFFER_LIST_AVAILABLE_FOR_THIS_OS);
                    }
                    else if (resultCode.equals(RESULT_CODE_INVALID_CARD_INFO_FORMAT)) {
                        resultV2.setResultCode(GetOfferListResultCode.INVALID_CARD_INFO_FORMAT);
                    }
                    else if (resultCode.equals(RESULT_CODE_INCORRECT_MSISDN_FORMAT)) {
                        resultV2.setResultCode(GetOfferListResultCode.INCORRECT_MSISDN_FORMAT);
                    }
                    else if (resultCode.equals(RESULT_CODE_MISSING_REQUIRED_PARAMS)) {
                        resultV2.setResultCode(GetOfferListResultCode.MISSING_REQUIRED_PARAMETERS);
                    }
                    else if (resultCode.equals(RESULT_CODE_SERVER_ENCOUNTERED_ERROR)) {
                        resultV2.setResultCode(GetOfferListResultCode.SERVER_ENCOUNTERED_ERROR);
                    }
                    else if (resultCode.equals(RESULT_CODE_SIGNATURE_DOES_NOT_MATCH)) {
                        resultV2.setResultCode(GetOfferListResultCode.SIGNATURE_DOES_NOT_MATCH);
                    } else {
                        Log.e("testing", "GetOfferListResultV2, result_code unexpected: " + resultCode);
                        resultV2.setResultCode(GetOfferListResultCode.UNEXPECTED_ERROR);
                    }
                } else {
                    Log.e("testing", "GetOfferListResultV2, result_code is null");
                    resultV2.setResultCode(GetOfferListResultCode.UNEXPECTED_ERROR);
                }
                // Messages are read for every result code, including failures, so callers can show
                // the server's text.
                resultV2.setChiMsg(XmlUtilities.getNodeValueByXPath(xmlString, "/result/content/chiMsg"));
                resultV2.setEngMsg(XmlUtilities.getNodeValueByXPath(xmlString, "/result/content/engMsg"));
                resultV2.setInternalMsg(XmlUtilities.getNodeValueByXPath(xmlString, "/result/content/internal"));
            } catch (Exception e) {
                Log.e("testing", "GetOfferListResultV2, unexpected exception occurs", e);
                resultV2.setResultCode(GetOfferListResultCode.UNEXPECTED_ERROR);
            }
        }
        return resultV2;
    }

    /**
     * Always returns a result object with a result code, except when responseHandler yields null
     * for a null response.
     */
    @Override
    public GetOfferListResultV2 callAPI(Context context) {
        GetOfferListResultV2 resultV2;

        // No request is made without connectivity; the result then carries only NO_INTERNET.
        if (isInternetConnected(context)){
            List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();

            parameters.add(new BasicNameValuePair(REQ_PARM_KEY_APP_VER, this.appVer));
            parameters.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, this.encryptCardInfo));
            // The operating system marker is the fixed value "A", repeated literally in the signed
            // string below.
            parameters.add(new BasicNameValuePair("os", "A"));
            // getOSVersion is called here and again in the signed string; both calls must return
            // the same value or the server-side signature check fails.
            parameters.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
            parameters.add(new BasicNameValuePair("timestamp", this.timestamp));

            // The signature covers exactly these five pairs in this fixed order, joined as
            // key=value with "&", for example "appVer=1.0&card=X&os=A&osVer=4.4&timestamp=T".
            // Adding, removing or reordering a request parameter needs the same change here.
            sign = REQ_PARM_KEY_APP_VER + "=" + appVer
                    + "&" + REQ_PARM_KEY_CARD + "=" + encryptCardInfo
                    + "&os=A"
                    + "&osVer=" + CommonUtilities.getOSVersion()
                    + "&timestamp=" + timestamp;

            Log.d("testing", "sign " + sign);

            // The inherited sign field is overwritten with the HMAC of the string; the sign pair
            // itself is not part of what is signed.
            sign = CryptoServices.generateHmacSha512Signature(sign);

            Log.d("testing", "sign hash " + sign);

            parameters.add(new BasicNameValuePair("sign", sign));

            Log.d("testing", "https://service.example/walletmt/v2/card/getOfferList");

            try {
                // The keystore is rebuilt from the bundled certificate and the stored password on
                // every call; responseHandler runs inside this try, before the finally closes the
                // connection.
                HttpResponse response = HttpUtilities.executeHttpPost("https://service.example/walletmt/v2/card/getOfferList", parameters, HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.server_cert), CommonUtilities.retrieveHttpKeystorePassword()));
                resultV2 = responseHandler(response);
            } catch (SocketTimeoutException e) {
                resultV2 = new GetOfferListResultV2();
                resultV2.setResultCode(GetOfferListResultCode.SOCKET_TIMEOUT);
            } catch (ConnectTimeoutException e) {
                resultV2 = new GetOfferListResultV2();
                resultV2.setResultCode(GetOfferListResultCode.CONNECTION_TIMEOUT);
            } catch (Exception e) {
                e.printStackTrace();

                String message = e.getMessage();

                resultV2 = new GetOfferListResultV2();
                resultV2.setResultCode(GetOfferListResultCode.UNEXPECTED_ERROR);
                resultV2.setEngMsg(message);
                resultV2.setChiMsg(message);
                resultV2.setInternalMsg(message);
            } finally {
                // Runs after every attempt, including after responseHandler has finished reading
                // the body.
                HttpUtilities.closeConnection();
            }
        } else {
            resultV2 = new GetOfferListResultV2();
            resultV2.setResultCode(GetOfferListResultCode.NO_INTERNET);
        }
        return resultV2;
    }

    /**
     * Builds offers by index from one value list per field; returns null when nodeList is null or
     * the required counts differ, and an empty list when there are no ids.
     */
    private List<GetOfferListResultV2.Offer> nodeListToOfferList(NodeList nodeList, GetOfferListResultV2 resultV2) {
        List<GetOfferListResultV2.Offer> offers = null;

        if (nodeList != null) {
            List<String> ids = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_RESULT_OFFER_LIST_OFFER_ID);
            List<String> accountBasedValues = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_RESULT_OFFER_LIST_OFFER_ACCOUNT_BASED);
            List<String> legacyCodes = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_RESULT_OFFER_LIST_OFFER_LEGACY_CODE);
            List<String> merchantEns = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_RESULT_OFFER_LIST_OFFER_MERCHANT_EN);
            List<String> merchantZhs = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_RESULT_OFFER_LIST_OFFER_MERCHANT_ZH);
            List<String> descriptionEns = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_RESULT_OFFER_LIST_OFFER_DESCRIPTION_EN);
            List<String> descriptionZhs = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_RESULT_OFFER_LIST_OFFER_DESCRIPTION_ZH);
            List<String> tnUrlEns = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_RESULT_OFFER_LIST_OFFER_TN_URL_EN);
            List<String> tnUrlZhs = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_RESULT_OFFER_LIST_OFFER_TN_URL_ZH);
            List<String> startTimestamps = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_RESULT_OFFER_LIST_OFFER_START_TIMESTAMP);
            List<String> endTimestamps = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_RESULT_OFFER_LIST_OFFER_END_TIMESTAMP);

            // Values are paired by position, so all ten required lists must have equal length.
            // Example: three offers where one lacks merchantZh gives sizes 3 and 2, and the whole
            // list becomes null. legacyCode is left out of this check.
            if (ids.size() == accountBasedValues.size()
                    && accountBasedValues.size() == merchantEns.size()
                    && merchantEns.size() == merchantZhs.size()
                    && merchantZhs.size() == descriptionEns.size()
                    && descriptionEns.size() == descriptionZhs.size()
                    && descriptionZhs.size() == tnUrlEns.size()
                    && tnUrlEns.size() == tnUrlZhs.size()
                    && tnUrlZhs.size() == startTimestamps.size()
                    && startTimestamps.size() == endTimestamps.size()) {

                if (ids.size() >= 0) {
                    offers = new ArrayList<GetOfferListResultV2.Offer>();
                    GetOfferListResultV2.Offer offer = null;

                    for(int i = 0; i < ids.size(); i++) {
                        // Offer is an inner class of GetOfferListResultV2, so it is created
                        // through the result instance it belongs to.
                        offer = resultV2.new Offer();
                        // Ids must be decimal integers; a non-numeric id throws, which aborts the
                        // whole list and ends as UNEXPECTED_ERROR in responseHandler.
                        offer.setId(Integer.parseInt(ids.get(i)));

                        // Case-insensitive match: "y" is stored as "Y", "n" as "N", and any other
                        // value becomes null.
                        if (accountBasedValues.get(i).equalsIgnoreCase(ACCOUNT_BASED_YES)) {
                            offer.setAccountBased(ACCOUNT_BASED_YES);
                        } else if (accountBasedValues.get(i).equalsIgnoreCase(ACCOUNT_BASED_NO)) {
                            offer.setAccountBased(ACCOUNT_BASED_NO);
                        } else {
                            offer.setAccountBased(null);
                        }

                        // legacyCode is optional. If its count differs from the id count, every
                        // offer gets null. Example: three ids and two legacy codes set all three
                        // to null, since index positions cannot be trusted.
                        if (legacyCodes.size() == ids.size()) {
                            offer.setLegacyCode(legacyCodes.get(i));
                        } else {
                            offer.setLegacyCode(null);
                        }

                        offer.setMerchantEn(merchantEns.get(i));
                        offer.setMerchantZh(merchantZhs.get(i));
                        offer.setDescriptionEn(descriptionEns.get(i));
                        offer.setDescriptionZh(descriptionZhs.get(i));
                        offer.setTnUrlEn(tnUrlEns.get(i));
                        offer.setTnUrlZh(tnUrlZhs.get(i));
                        offer.setStartTimestamp(startTimestamps.get(i));
                        offer.setEndTimestamp(endTimestamps.get(i));

                        offers.add(offer);
                    }
                }
            } else {
                Log.e("testing", "GetOfferListApiV2, offers pair number does not match");
            }
        } else {
            Log.e("testing", "GetOfferListApiV2, no offers in nodelist");
        }
        // The list is ordered as the offer nodes appear in the reply.
        return offers;
    }
}
