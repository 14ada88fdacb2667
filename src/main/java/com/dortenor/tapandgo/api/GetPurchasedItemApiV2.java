/*
 * Fetches the items bought with one card and account for one event from a remote service, and
 * turns the signed XML reply into a result object. callAPI checks connectivity first. It then
 * posts the request fields with an HMAC-SHA512 signature over them, hands the HTTP response to
 * responseHandler, and closes the connection in a finally block. responseHandler checks the
 * reply's signature over its content element and maps the service result code to an enum. On
 * success it calls nodeListToPurchasedItem to build TicketItem objects. The constructor sets the
 * instance fields, and only callAPI reads them.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.model.PurchasableItem;
import com.dortenor.tapandgo.activity.model.TicketItem;
import com.dortenor.tapandgo.api.model.GetPurchasedItemResultV2;
import com.dortenor.tapandgo.api.model.GetPurchasedItemResultV2.GetPurchasedItemResultCode;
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
 * sign is an inherited field: callAPI first stores the plain signed string in it and then
 * overwrites it with the hash, on every call.
 */
public class GetPurchasedItemApiV2 extends AbstractApiV2 {

    public static final String REQ_PARM_KEY_CARD = "card";
    public static final String REQ_PARM_KEY_ACCOUNT_ID = "accountId";
    public static final String REQ_PARM_KEY_EVENT_ID = "eventId";

    /**
     * Absolute path that selects every item element; the five names below are relative and are
     * evaluated against each selected item node, not against the whole reply.
     */
    private static final String RESULT_XPATH_ITEM = "/result/content/payload/itemList/item";
    private static final String RESULT_XPATH_ITEM_ID = "itemId";
    private static final String RESULT_XPATH_ITEM_TYPE = "itemType";
    private static final String RESULT_XPATH_TICKET_ID = "ticketId";
    private static final String RESULT_XPATH_ITEM_NAME_EN = "itemNameEn";
    private static final String RESULT_XPATH_ITEM_NAME_ZH = "itemNameZh";
    
    /**
     * Service result codes that responseHandler maps to the two BAD_REQUEST_* enum values,
     * alongside the literal "0", "0400" and "0404" codes.
     */
    protected static final String RESULT_CODE_BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME = "0461";
    protected static final String RESULT_CODE_BAD_REQUEST_INCORRECT_SIGNATURE = "0462";

    private String encryptedCardInfo;
    private String accountId;
    private String eventId;
    /**
     * Posted exactly as given and included in the signed string; nothing here creates or checks
     * it, so the caller supplies it for each request.
     */
    private String timestamp;

    public GetPurchasedItemApiV2(String encryptedCardInfo, String accountId, String eventId,
            String timestamp) {
        this.encryptedCardInfo = encryptedCardInfo;
        this.accountId = accountId;
        this.eventId = eventId;
        this.timestamp = timestamp;
    }

    @Override
    protected GetPurchasedItemResultV2 responseHandler(HttpResponse response) {
        // This stays null only when response is null. If an exception is thrown after the object
        // below is created, that object is returned with SOCKET_TIMEOUT or UNEXPECTED_ERROR as
        // its result code.
        GetPurchasedItemResultV2 result = null;
        if (response != null) {
            try {
                result = new GetPurchasedItemResultV2();
                // Get the response content as a string
                String strResponse = EntityUtils.toString(response.getEntity());
                Log.d("testing", "GetPurchasedItemApiV2, xml: " + strResponse);
                
                // Verify the signature of the response content
                String contentXml = getXmlTagContent(strResponse, "content");
                // The sign element must equal, ignoring case, an HMAC-SHA512 of the text that
                // getXmlTagContent returns for the content element, so the hash covers only what
                // sits inside content.
                String responseSign = XmlUtilities.getNodeValueByXPath(strResponse, "/result/sign");
                Log.d("testing", "GetPurchasedItemApiV2, content xml: " + contentXml);
                Log.d("testing", "GetPurchasedItemApiV2, sign xml: " + responseSign);
                String contentHashSign = CryptoServices.generateHmacSha512Signature(contentXml);
                Log.d("testing", "GetPurchasedItemApiV2, hash sign xml: " + contentHashSign);
                
                // Missing content, missing sign or a hash mismatch returns at once with
                // SIGNATURE_NOT_MATCH, and the HTTP status, response code, items and messages
                // below are never set.
                if (StringUtilities.isNullOrTrimmedEmpty(contentXml)
                        || StringUtilities.isNullOrTrimmedEmpty(responseSign)
                        || !responseSign.equalsIgnoreCase(contentHashSign)){
                    result.setResultCode(GetPurchasedItemResultV2.GetPurchasedItemResultCode.SIGNATURE_NOT_MATCH);
                    return result;
                }
              
                // The status is recorded only after the signature passes; the outcome chosen below
                // depends on the resultCode element, not on this status.
                int httpResultCode = response.getStatusLine().getStatusCode();
                result.setHttpResultCode(httpResultCode);
                
                String resultCode = XmlUtilities.getNodeValueByXPath(strResponse, "/result/content/resultCode");
                result.setResponseResultCode(resultCode);
                // "0" means success, the four other listed codes map to their own enums, and any
                // other value, e.g. "0500", becomes UNEXPECTED_ERROR, as does a missing
                // resultCode.
                if (resultCode != null){
                    if (resultCode.equals("0")) {
                        // request success
                        Log.d("testing", "request success");
                        result.setResultCode(GetPurchasedItemResultCode.SUCCESS);
                        
                        // item list
                        NodeList resultOptionNodeList = XmlUtilities.getNodeListByXPath(strResponse, RESULT_XPATH_ITEM);
                        List<TicketItem> itemList = nodeListToPurchasedItem(resultOptionNodeList);
                        result.setTicketList(itemList);
                        
                    } else if (resultCode.equals("0400")) {
                        result.setResultCode(GetPurchasedItemResultCode.BAD_REQUEST);
                        
                    } else if (resultCode.equals("0404")) {
                        result.setResultCode(GetPurchasedItemResultCode.NOT_FOUND);
                        
                    } else if (resultCode.equals(RESULT_CODE_BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME)) {
                        result.setResultCode(GetPurchasedItemResultCode.BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME);
                        
                    } else if (resultCode.equals(RESULT_CODE_BAD_REQUEST_INCORRECT_SIGNATURE)) {
                        result.setResultCode(GetPurchasedItemResultCode.BAD_REQUEST_INCORRECT_SIGNATURE);
                        
                    } else { 
                        Log.e("testing", "resultCode unexpected: " + resultCode);
                        result.setResultCode(GetPurchasedItemResultCode.UNEXPECTED_ERROR);
                    } 
                } else { 
                    Log.e("testing", "resultCode is null");
                    result.setResultCode(GetPurchasedItemResultCode.UNEXPECTED_ERROR);
                } 

                // Messages are copied on every path that passes the signature check, success
                // included, so a failure code still carries the service's text.
                result.setChiMsg(XmlUtilities.getNodeValueByXPath(strResponse, "/result/content/chiMsg"));
                result.setEngMsg(XmlUtilities.getNodeValueByXPath(strResponse, "/result/content/engMsg"));
                result.setInternalMsg(XmlUtilities.getNodeValueByXPath(strResponse, "/result/content/internal"));
                
            } catch (Exception ex) {
                Log.e("testing", "unexpected exception occurs", ex);
                if (ex instanceof SocketTimeoutException) {
                    result.setResultCode(GetPurchasedItemResultCode.SOCKET_TIMEOUT);
                } else {
                    result.setResultCode(GetPurchasedItemResultCode.UNEXPECTED_ERROR);
                }
            }
        }
        return result;
    }

    @Override
    public GetPurchasedItemResultV2 callAPI(Context context) {
        GetPurchasedItemResultV2 result;
        // Without connectivity no request is sent and the result holds only NO_INTERNET.
        if (isInternetConnected(context)) {
            String end_point = "https://api.example/v2/event/getPurchasedItems";

            List<BasicNameValuePair> reqParams = new ArrayList<BasicNameValuePair>();
            reqParams.add(new BasicNameValuePair(REQ_PARM_KEY_ACCOUNT_ID, accountId));
            reqParams.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, encryptedCardInfo));
            reqParams.add(new BasicNameValuePair(REQ_PARM_KEY_EVENT_ID, eventId));
            reqParams.add(new BasicNameValuePair("os", "A"));
            reqParams.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
            reqParams.add(new BasicNameValuePair("timestamp", timestamp));

            // Repeats the posted fields as key=value joined by &, keys in alphabetical order, e.g.
            // accountId=7&card=X&eventId=E&os=A&osVer=10&timestamp=T. getOSVersion is called again
            // here, so both calls must return the same value for the hash to cover the posted
            // osVer.
            sign = REQ_PARM_KEY_ACCOUNT_ID + "=" + accountId + "&"
                    + REQ_PARM_KEY_CARD + "=" + encryptedCardInfo + "&"
                    + REQ_PARM_KEY_EVENT_ID + "=" + eventId + "&"
                    + "os" + "=" + "A" + "&"
                    + "osVer" + "=" + CommonUtilities.getOSVersion() + "&"
                    + "timestamp" + "=" + timestamp;
            Log.d("testing", "sign " + sign);
            sign = CryptoServices.generateHmacSha512Signature(sign);
            Log.d("testing", "sign hash " + sign);
            // The hash is added last and is not itself part of the signed string.
            reqParams.add(new BasicNameValuePair("sign", sign));

            Log.d("testing", end_point);
            try {
                // The keystore for the HTTPS post is loaded from the raw server_cert resource on
                // each call, using the password from CommonUtilities.
                HttpResponse response = HttpUtilities.executeHttpPost(
                        end_point, reqParams, HttpUtilities.getKeyStore(context.getResources()
                                .openRawResource(R.raw.server_cert), CommonUtilities
                                .retrieveHttpKeystorePassword()));
                // The response body is read inside responseHandler, before the finally block calls
                // closeConnection.
                result = responseHandler(response);

            } catch (SocketTimeoutException ex) {
                result = new GetPurchasedItemResultV2();
                result.setResultCode(GetPurchasedItemResultCode.SOCKET_TIMEOUT);
                
            } catch (ConnectTimeoutException ex) {
                result = new GetPurchasedItemResultV2();
                result.setResultCode(GetPurchasedItemResultCode.CONNECTION_TIMEOUT);
                
            } catch (Exception ex) {
                ex.printStackTrace();
                String errorMessage = ex.getMessage();
                result = new GetPurchasedItemResultV2();
                result.setResultCode(GetPurchasedItemResultCode.UNEXPECTED_ERROR);
                result.setEngMsg(errorMessage);
                result.setChiMsg(errorMessage);
                result.setInternalMsg(errorMessage);
                
            } finally {
                // Runs after every path through the try, the timeout branches included.
                HttpUtilities.closeConnection();
            }

        } else {
            result = new GetPurchasedItemResultV2();
            result.setResultCode(GetPurchasedItemResultCode.NO_INTERNET);
        }

        return result;
    }
    
    /**
     * Reads each field as its own list across all item nodes and pairs the lists by index. For
     * example, three item nodes give five lists of size three, and item i takes the i-th value
     * from each list.
     */
    private List<TicketItem> nodeListToPurchasedItem(NodeList nodeList) {
        List<TicketItem> result = null;
        if (nodeList != null) {
            List<String> itemIdList = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_ITEM_ID);
            List<String> itemTypeList = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_ITEM_TYPE);
            List<String> ticketIdList = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_TICKET_ID);
            List<String> itemNameEnList = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_ITEM_NAME_EN);
            List<String> itemNameZhList = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_ITEM_NAME_ZH);
            
            // If any lengths differ, pairing by index would mix fields from different items, so
            // null is returned instead of a partial list; when every list is empty the result is
            // an empty list.
            if ((itemIdList.size() == itemTypeList.size())
                    && (itemTypeList.size() == itemTypeList.size())
                    && (itemTypeList.size() == ticketIdList.size())
                    && (ticketIdList.size() == itemNameEnList.size())
                    && (itemNameEnList.size() == itemNameZhList.size())
                    && (itemNameZhList.size() >= 0)) {
                result = new ArrayList<TicketItem>();
                int size = itemIdList.size();
                for (int i=0; i<size; i++) {
                    TicketItem item = new TicketItem();
                    item.setId(itemIdList.get(i));
                    item.setType(PurchasableItem.parseItemType(itemTypeList.get(i)));
                    item.setTicketId(ticketIdList.get(i));
                    item.setItemNameEn(itemNameEnList.get(i));
                    item.setItemNameZh(itemNameZhList.get(i));
                    result.add(item);
                }
                
            } else {
                Log.e("testing", "GetPurchasedItemApiV2, item pair number does not match");
            }
            
        } else {
            Log.e("testing", "GetPurchasedItemApiV2, no item in nodelist");
        }
        return result;
    }

}
