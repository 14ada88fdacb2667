/*
 * Fetches the details of one event for an encrypted card, account id, event id and caller-supplied
 * timestamp, and builds a GetEventDetailsResultV2. callAPI signs a hand-built query string with
 * HMAC-SHA512, posts it over HTTPS and passes the reply to responseHandler. responseHandler first
 * recomputes HMAC-SHA512 over the reply's content element and compares it with the reply's sign
 * value; only a match lets it read the result code, the purchased flag and the item list.
 * nodeListToPurchasableItem reads each item field into its own list and joins the lists by index
 * into PurchasableItem objects.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.model.PurchasableItem;
import com.dortenor.tapandgo.api.model.GetEventDetailsResultV2;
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

public class GetEventDetailsApiV2 extends AbstractApiV2 {

    /**
     * Server result codes for a request whose timestamp is outside the accepted window or whose
     * signature is wrong; each maps to its own result code.
     */
    protected static final String RESULT_CODE_BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME = "0461";
    protected static final String RESULT_CODE_BAD_REQUEST_INCORRECT_SIGNATURE = "0462";

    /**
     * Absolute paths into the whole reply; the item path selects every item node under itemList.
     */
    private static final String RESULT_XPATH_HAS_PURCHASED_ITEM = "/result/content/payload/hasPurchasedItem";
    private static final String RESULT_XPATH_ITEM = "/result/content/payload/itemList/item";
    /**
     * Child names resolved against each item node, not against the whole document.
     */
    private static final String RESULT_XPATH_ITEM_ID = "itemId";
    private static final String RESULT_XPATH_ITEM_TYPE = "itemType";
    private static final String RESULT_XPATH_AVAILABLE_COUNT = "availableCount";
    private static final String RESULT_XPATH_PRICE = "price";
    private static final String RESULT_XPATH_CURRENCY = "currency";
    private static final String RESULT_XPATH_ITEM_NAME_EN = "itemNameEn";
    private static final String RESULT_XPATH_ITEM_NAME_ZH = "itemNameZh";
    private static final String RESULT_XPATH_ITEM_DESC_EN = "itemDescEn";
    private static final String RESULT_XPATH_ITEM_DESC_ZH = "itemDescZh";
    private static final String RESULT_XPATH_IMAGE_URL_EN = "imageUrlEn";
    private static final String RESULT_XPATH_IMAGE_URL_ZH = "imageUrlZh";

    /**
     * The same keys are used for the posted pairs and for the hand-built signature string, so the
     * two always name the parameters alike.
     */
    protected final String REQ_PARM_KEY_CARD = "card";
    protected final String REQ_PARM_KEY_ACCOUNT_ID = "accountId";
    protected final String REQ_PARM_KEY_EVENT_ID = "eventId";

    /**
     * Compared case-sensitively against the reply's hasPurchasedItem value.
     */
    public static final String HAS_PURCHASED_ITEM_YES = "Y";
    public static final String HAS_PURCHASED_ITEM_NO = "N";

    private String encryptedCardInfo;
    private String accountId;
    private String eventId;
    /**
     * This private field hides the inherited timestamp, so callAPI sends the value given to the
     * constructor.
     */
    private String timestamp;

    /**
     * Stores all four values as given; no timestamp is generated here, so the caller decides what
     * time the request carries.
     */
    public GetEventDetailsApiV2 (String encryptedCardInfo, String accountId, String eventId, String timestamp) {
        this.encryptedCardInfo = encryptedCardInfo;
        this.accountId = accountId;
        this.eventId = eventId;
        this.timestamp = timestamp;
    }

    /**
     * Accepts the reply only when both the content and sign parts are non-blank and the locally
     * computed signature equals the sign value, ignoring case; otherwise the result carries
     * SIGNATURE_NOT_MATCH and nothing else from the reply.
     */
    @Override
    protected GetEventDetailsResultV2 responseHandler(HttpResponse response) {
        GetEventDetailsResultV2 result = null;

        if (response != null) {
            try {
                result = new GetEventDetailsResultV2();
                String xml = EntityUtils.toString(response.getEntity());
                Log.d("testing", "GetEventDetailsApiV2, xml: " + xml);

                // The signature is computed over the raw text of the content element, so it is
                // taken with getXmlTagContent, while the sign value is taken as a node value by
                // XPath.
                String contentXml = getXmlTagContent(xml, "content");
                String signXml = XmlUtilities.getNodeValueByXPath(xml, "/result/sign");
                Log.d("testing", "GetEventDetailsApiV2, content xml: " + contentXml);
                Log.d("testing", "GetEventDetailsApiV2, sign xml: " + signXml);
                // Recomputed locally and compared with the reply's sign below; a null hash fails
                // the check.
                String hashSign = CryptoServices.generateHmacSha512Signature(contentXml);
                Log.d("testing", "GetEventDetailsApiV2, hash sign xml: " + hashSign);

                if (!StringUtilities.isNullOrTrimmedEmpty(contentXml) && !StringUtilities.isNullOrTrimmedEmpty(signXml)
                        && hashSign != null && hashSign.equalsIgnoreCase(signXml)) {

                    // The HTTP status is recorded only after the signature passes, so a rejected
                    // reply leaves it unset.
                    result.setHttpResultCode(response.getStatusLine().getStatusCode());
                    String resultCode = XmlUtilities.getNodeValueByXPath(xml, "/result/content/resultCode");
                    result.setResponseResultCode(resultCode);

                    if (resultCode != null) {

                        if (resultCode.equals("0")) {
                            Log.d("testing", "request success");
                            result.setResultCode(GetEventDetailsResultV2.GetEventDetailsResultCode.SUCCESS);
                            // Three-way flag: "Y" gives true, "N" gives false, and anything else,
                            // including a missing node or a lowercase "y", gives null.
                            String hasPurchasedItem = XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_HAS_PURCHASED_ITEM);

                            if (HAS_PURCHASED_ITEM_YES.equals(hasPurchasedItem)) {
                                result.setHasPurchasedItem(true);
                            } else if (HAS_PURCHASED_ITEM_NO.equals(hasPurchasedItem)){
                                result.setHasPurchasedItem(false);
                            } else {
                                result.setHasPurchasedItem(null);
                            }

                            // Item parsing happens only on success; a null list from
                            // nodeListToPurchasableItem is stored as it is.
                            NodeList nodeList = XmlUtilities.getNodeListByXPath(xml, RESULT_XPATH_ITEM);
                            List<PurchasableItem> tempItemList = nodeListToPurchasableItem(nodeList);
                            result.setPurchasableItemList(tempItemList);

                        } else if (resultCode.equals("0400")) {
                            result.setResultCode(GetEventDetailsResultV2.GetEventDetailsResultCode.BAD_REQUEST);
                        } else if (resultCode.equals("0404")) {
                            result.setResultCode(GetEventDetailsResultV2.GetEventDetailsResultCode.NOT_FOUND);
                        } else if (resultCode.equals(RESULT_CODE_BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME)) {
                            result.setResultCode(GetEventDetailsResultV2.GetEventDetailsResultCode.BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME);
                        } else if (resultCode.equals(RESULT_CODE_BAD_REQUEST_INCORRECT_SIGNATURE)) {
                            result.setResultCode(GetEventDetailsResultV2.GetEventDetailsResultCode.BAD_REQUEST_INCORRECT_SIGNATURE);
                        } else {
                            Log.e("testing", "result_code unexpected: " + resultCode);
                            result.setResultCode(GetEventDetailsResultV2.GetEventDetailsResultCode.UNEXPECTED_ERROR);
                        }
                    } else {
                        Log.e("testing", "result_code is null");
                        result.setResultCode(GetEventDetailsResultV2.GetEventDetailsResultCode.UNEXPECTED_ERROR);
                    }

                    // Read for every result code once the signature has passed, so server message
                    // text accompanies failures too.
                    result.setChiMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/chiMsg"));
                    result.setEngMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/engMsg"));
                    result.setInternalMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/internal"));

                } else {
                    // Reached when content or sign is blank or the hashes differ; the result code,
                    // messages and HTTP status are left unset.
                    result.setResultCode(GetEventDetailsResultV2.GetEventDetailsResultCode.SIGNATURE_NOT_MATCH);
                }

            } catch (Exception e) {
                // If the exception occurs after the result is created, the result is returned with
                // SOCKET_TIMEOUT or UNEXPECTED_ERROR as its result code.
                Log.e("testing", "unexpected exception occurs", e);
                if (e instanceof SocketTimeoutException) {
                    result.setResultCode(GetEventDetailsResultV2.GetEventDetailsResultCode.SOCKET_TIMEOUT);
                } else {
                    result.setResultCode(GetEventDetailsResultV2.GetEventDetailsResultCode.UNEXPECTED_ERROR);
                }
            }
        }

        return result;
    }

    /**
     * Returns NO_INTERNET without sending anything when there is no connection; otherwise it posts
     * the six pairs plus their signature and returns responseHandler's result, null if the post
     * yields a null response.
     */
    @Override
    public GetEventDetailsResultV2 callAPI(Context context){
        GetEventDetailsResultV2 result = null;

        if (isInternetConnected(context)){
            // The pairs are added in the same order that the signature string lists them.
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair(REQ_PARM_KEY_ACCOUNT_ID, accountId));
            params.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, encryptedCardInfo));
            params.add(new BasicNameValuePair(REQ_PARM_KEY_EVENT_ID, eventId));
            params.add(new BasicNameValuePair("os", "A"));
            params.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
            params.add(new BasicNameValuePair("timestamp", timestamp));

            // signature source is built by hand here instead of buildSign
            sign = REQ_PARM_KEY_ACCOUNT_ID + "=" + accountId + "&" + REQ_PARM_KEY_CARD + "=" + encryptedCardInfo + "&";
            // Keys and raw values joined with "=" and "&" and not URL-encoded; for example
            // accountId "a1", card "c", eventId "e9", osVer "10" and timestamp "123" give
            // "accountId=a1&card=c&eventId=e9&os=A&osVer=10&timestamp=123".
            sign += REQ_PARM_KEY_EVENT_ID + "=" + eventId + "&" + "os" + "=" + "A" + "&" + "osVer" + "=" + CommonUtilities.getOSVersion() + "&" + "timestamp" + "=" + timestamp;
            Log.d("testing", "sign: " + sign);

            // The inherited sign field is overwritten with the HMAC-SHA512 of that string, and
            // that hash is what gets posted.
            sign = CryptoServices.generateHmacSha512Signature(sign);
            Log.d("testing", "sign hash: " + sign);
            params.add(new BasicNameValuePair("sign", sign));

            String url = "https://wallet.example/walletmt/v2/event/getEventDetails";
            Log.d("testing", url);

            try {
                // The trust keystore is opened from the raw server_cert resource with the password
                // from CommonUtilities on every call.
                HttpResponse response = HttpUtilities.executeHttpPost(url, params, HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.server_cert), CommonUtilities.retrieveHttpKeystorePassword()));
                result = responseHandler(response);
            } catch (SocketTimeoutException e) {
                result = new GetEventDetailsResultV2();
                result.setResultCode(GetEventDetailsResultV2.GetEventDetailsResultCode.SOCKET_TIMEOUT);
            } catch (ConnectTimeoutException e) {
                result = new GetEventDetailsResultV2();
                result.setResultCode(GetEventDetailsResultV2.GetEventDetailsResultCode.CONNECTION_TIMEOUT);
            } catch (Exception e) {
                e.printStackTrace();
                // The exception message, which may be null, is copied into all three message
                // fields.
                String exceptionMsg = e.getMessage();
                result = new GetEventDetailsResultV2();
                result.setResultCode(GetEventDetailsResultV2.GetEventDetailsResultCode.UNEXPECTED_ERROR);
                result.setEngMsg(exceptionMsg);
                result.setChiMsg(exceptionMsg);
                result.setInternalMsg(exceptionMsg);
            } finally {
                // Runs after every attempted post, whether it returned normally or threw.
                HttpUtilities.closeConnection();
            }

        } else {
            result = new GetEventDetailsResultV2();
            result.setResultCode(GetEventDetailsResultV2.GetEventDetailsResultCode.NO_INTERNET);
        }

        return result;
    }

    /**
     * Turns item nodes into PurchasableItems by reading each field into its own list, checking
     * that the lists have matching sizes and pairing entry i of every list into item i. It returns
     * null for a null node list, mismatched sizes or any count or price that does not parse, and
     * an empty list when every field list is empty.
     */
    private List<PurchasableItem> nodeListToPurchasableItem(NodeList nodeList) {
        List<PurchasableItem> pItemList = null;
        if (nodeList != null) {
            // Each list holds one value per item node, in node order, so index i refers to the
            // same item in every list.
            List<String> nodeItemIdList = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_ITEM_ID);
            List<String> nodeItemTypeList = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_ITEM_TYPE);
            List<String> nodeAvailableCountList = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_AVAILABLE_COUNT);
            List<String> nodePriceList = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_PRICE);
            List<String> nodeCurrencyList = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_CURRENCY);
            List<String> nodeItemNameEnList = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_ITEM_NAME_EN);
            List<String> nodeItemNameZhList = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_ITEM_NAME_ZH);
            List<String> nodeItemDescEnList = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_ITEM_DESC_EN);
            List<String> nodeItemDescZhList = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_ITEM_DESC_ZH);
            List<String> nodeImageUrlEnList = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_IMAGE_URL_EN);
            List<String> nodeImageUrlZhList = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_IMAGE_URL_ZH);

            // Equal sizes are what make the index pairing below valid; a field that some items
            // lack would shift values between items, so mismatched sizes skip building the list.
            if (nodeItemIdList.size() == nodeItemTypeList.size()
                    && nodeItemTypeList.size() == nodeItemTypeList.size()
                    && nodeItemTypeList.size() == nodeAvailableCountList.size()
                    && nodeAvailableCountList.size() == nodePriceList.size()
                    && nodePriceList.size() == nodeCurrencyList.size()
                    && nodeCurrencyList.size() == nodeItemNameEnList.size()
                    && nodeItemNameEnList.size() == nodeItemNameZhList.size()
                    && nodeItemNameZhList.size() == nodeItemDescEnList.size()
                    && nodeItemDescEnList.size() == nodeItemDescZhList.size()
                    && nodeItemDescZhList.size() == nodeImageUrlEnList.size()
                    && nodeImageUrlEnList.size() == nodeImageUrlZhList.size()
                    && nodeImageUrlZhList.size() >= 0) {

                pItemList = new ArrayList<PurchasableItem>();
                // With two item nodes every list has size 2, so item 0 takes entry 0 of each list
                // and item 1 takes entry 1.
                for (int i = 0; i<nodeItemIdList.size(); i++){
                    PurchasableItem pItem = new PurchasableItem();

                    pItem.setItemType(PurchasableItem.parseItemType(nodeItemTypeList.get(i)));
                    pItem.setItemId(nodeItemIdList.get(i));

                    try {
                        // A count "3" gives 3 and a price "12.50" gives 12.5f; "3.0", "abc" or a
                        // null value throws and is caught below.
                        pItem.setAvailableCount(Integer.parseInt(nodeAvailableCountList.get(i)));
                        pItem.setPrice(Float.parseFloat(nodePriceList.get(i)));
                    } catch (Exception e) {
                        // an unparseable count or price discards the whole list
                        return null;
                    }

                    pItem.setCurrency(nodeCurrencyList.get(i));
                    pItem.setItemNameEn(nodeItemNameEnList.get(i));
                    pItem.setItemNameZh(nodeItemNameZhList.get(i));
                    pItem.setItemDescEn(nodeItemDescEnList.get(i));
                    pItem.setItemDescZh(nodeItemDescZhList.get(i));
                    pItem.setImageUrlEn(nodeImageUrlEnList.get(i));
                    pItem.setImageUrlZh(nodeImageUrlZhList.get(i));

                    pItemList.add(pItem);
                }
            } else {
                // Mismatched sizes leave pItemList null, which is what gets returned.
                Log.e("testing", "GetPurchasableItemsApiV2, item pair number does not match");
            }
        } else {
            Log.e("testing", "GetPurchasableItemsApiV2, no item in nodelist");
        }

        // Null on a null node list, on mismatched sizes or on a parse failure; otherwise one item
        // per item node, in document order.
        return pItemList;
    }

}
