/*
 * Fetches the details of one purchased ticket, chosen by ticketId for a card and account, from a
 * remote service, and fills a result object from the signed XML reply. callAPI checks connectivity
 * first. It then posts the fields with an HMAC-SHA512 signature over them, passes the HTTP
 * response to responseHandler, and closes the connection in a finally block. responseHandler
 * checks the reply's sign element against a hash of its content element and maps the service
 * result code to an enum. On success it copies each payload field, read by absolute XPath, into
 * the result. The constructor sets the instance fields, and only callAPI reads them.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.model.PurchasableItem;
import com.dortenor.tapandgo.api.model.GetPurchasedTicketDetailsResultV2;
import com.dortenor.tapandgo.api.model.GetPurchasedTicketDetailsResultV2.GetPurchasedTicketDetailsResultCode;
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
 * sign is an inherited field: callAPI first stores the plain signed string in it and then
 * overwrites it with the hash, on every call.
 */
public class GetPurchasedTicketDetailsApiV2 extends AbstractApiV2 {

    public static final String REQ_PARM_KEY_CARD = "card";
    public static final String REQ_PARM_KEY_ACCOUNT_ID = "accountId";
    public static final String REQ_PARM_KEY_TICKET_ID = "ticketId";
    
    /**
     * Accepted values of the isSent element; any other value, including a missing element, leaves
     * isSent null rather than false.
     */
    protected static final String IS_SENT_YES = "Y";
    protected static final String IS_SENT_NO = "N";
    
    
    /**
     * Absolute paths, each read once from the whole reply, because the payload describes a single
     * ticket rather than a list of items.
     */
    private static final String RESULT_XPATH_ITEM_ID = "/result/content/payload/itemId";
    private static final String RESULT_XPATH_ITEM_TYPE = "/result/content/payload/itemType";
    private static final String RESULT_XPATH_TICKET_ID = "/result/content/payload/ticketId";
    private static final String RESULT_XPATH_TICKET_NUM = "/result/content/payload/ticketNum";
    private static final String RESULT_XPATH_IS_SENT = "/result/content/payload/isSent";
    private static final String RESULT_XPATH_SEND_TIMESTAMP = "/result/content/payload/sentTimestamp";
    private static final String RESULT_XPATH_SEND_TO = "/result/content/payload/sendTo";
    private static final String RESULT_XPATH_PRICE = "/result/content/payload/price";
    private static final String RESULT_XPATH_CURRENCY = "/result/content/payload/currency";
    private static final String RESULT_XPATH_ITEM_NAME_EN = "/result/content/payload/itemNameEn";
    private static final String RESULT_XPATH_ITEM_NAME_ZH = "/result/content/payload/itemNameZh";
    private static final String RESULT_XPATH_ITEM_DESC_EN = "/result/content/payload/itemDescEn";
    private static final String RESULT_XPATH_ITEM_DESC_ZH = "/result/content/payload/itemDescZh";
    private static final String RESULT_XPATH_IMAGE_URL_EN = "/result/content/payload/imageUrlEn";
    private static final String RESULT_XPATH_IMAGE_URL_ZH = "/result/content/payload/imageUrlZh";
    
    /**
     * Service result codes that responseHandler maps to the two BAD_REQUEST_* enums, alongside the
     * literal "0", "0400" and "0404" codes.
     */
    protected static final String RESULT_CODE_BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME = "0461";
    protected static final String RESULT_CODE_BAD_REQUEST_INCORRECT_SIGNATURE = "0462";

    private String encryptedCardInfo;
    private String accountId;
    /**
     * Selects the ticket to fetch; it is posted and signed, while the ticketId found in the reply
     * is stored separately on the result.
     */
    private String ticketId;
    private String timestamp;

    public GetPurchasedTicketDetailsApiV2(String encryptedCardInfo, String accountId, String ticketId,
            String timestamp) {
        this.encryptedCardInfo = encryptedCardInfo;
        this.accountId = accountId;
        this.ticketId = ticketId;
        this.timestamp = timestamp;
    }

    @Override
    protected GetPurchasedTicketDetailsResultV2 responseHandler(HttpResponse response) {
        // This stays null only when response is null. If an exception is thrown after the object
        // below is created, that object is returned with SOCKET_TIMEOUT or UNEXPECTED_ERROR as
        // its result code.
        GetPurchasedTicketDetailsResultV2 result = null;
        if (response != null) {
            try {
                result = new GetPurchasedTicketDetailsResultV2();
                // Get the response content as a string
                String strResponse = EntityUtils.toString(response.getEntity());
                Log.d("testing", "GetPurchasedTicketDetailsApiV2, xml: " + strResponse);
                
                // Verify the signature of the response content
                String contentXml = getXmlTagContent(strResponse, "content");
                // The sign element must equal, ignoring case, the HMAC-SHA512 of the text
                // getXmlTagContent returns for the content element, so any change to that text
                // fails the check.
                String responseSign = XmlUtilities.getNodeValueByXPath(strResponse, "/result/sign");
                Log.d("testing", "GetPurchasedTicketDetailsApiV2, content xml: " + contentXml);
                Log.d("testing", "GetPurchasedTicketDetailsApiV2, sign xml: " + responseSign);
                String contentHashSign = CryptoServices.generateHmacSha512Signature(contentXml);
                Log.d("testing", "GetPurchasedTicketDetailsApiV2, hash sign xml: " + contentHashSign);
                
                // Empty content, an empty sign or a mismatch returns at once with
                // SIGNATURE_NOT_MATCH, with no HTTP status, response code, payload or messages
                // set.
                if (StringUtilities.isNullOrTrimmedEmpty(contentXml)
                        || StringUtilities.isNullOrTrimmedEmpty(responseSign)
                        || !responseSign.equalsIgnoreCase(contentHashSign)){

                    result.setResultCode(GetPurchasedTicketDetailsResultCode.SIGNATURE_NOT_MATCH);
                    return result;
                }
              
                // The status is stored only after the signature passes; which branch runs depends
                // on resultCode, not on this status.
                int httpResultCode = response.getStatusLine().getStatusCode();
                result.setHttpResultCode(httpResultCode);
                
                String resultCode = XmlUtilities.getNodeValueByXPath(strResponse, "/result/content/resultCode");
                result.setResponseResultCode(resultCode);
                // A missing resultCode, or any code not listed below, e.g. "0500", ends as
                // UNEXPECTED_ERROR.
                if (resultCode != null){
                    // Payload fields are read only for "0"; every other code leaves them unset on
                    // the result.
                    if (resultCode.equals("0")) {
                        // request success
                        Log.d("testing", "request success");
                        result.setResultCode(GetPurchasedTicketDetailsResultCode.SUCCESS);
                        
                        // item id
                        String itemId = XmlUtilities.getNodeValueByXPath(strResponse, RESULT_XPATH_ITEM_ID);
                        result.setItemId(itemId);
                        
                        // item type
                        String itemType = XmlUtilities.getNodeValueByXPath(strResponse, RESULT_XPATH_ITEM_TYPE);
                        // The raw type text is converted through PurchasableItem.parseItemType,
                        // the same call used when parsing purchased item lists.
                        result.setItemType(PurchasableItem.parseItemType(itemType));
                        
                        // ticket id
                        String ticketId = XmlUtilities.getNodeValueByXPath(strResponse, RESULT_XPATH_TICKET_ID);
                        result.setTicketId(ticketId);

                        // ticket count
                        String ticketNum = XmlUtilities.getNodeValueByXPath(strResponse, RESULT_XPATH_TICKET_NUM);
                        // Kept as the raw string; no number parsing happens here, so a non-numeric
                        // value cannot make this method fail.
                        result.setTicketNum(ticketNum);
                        
                        String isSentString = XmlUtilities.getNodeValueByXPath(strResponse, RESULT_XPATH_IS_SENT);
                        // Three-way value: "Y" gives true, "N" gives false, and anything else, for
                        // example "y" or a missing element, gives null, because equals is
                        // case-sensitive.
                        if (IS_SENT_YES.equals(isSentString))
                            result.setIsSent(true);
                        else if (IS_SENT_NO.equals(isSentString))
                            result.setIsSent(false);
                        else
                            result.setIsSent(null);    
                            
                        // Sent Timestamp
                        String sentTimestamp = XmlUtilities.getNodeValueByXPath(strResponse, RESULT_XPATH_SEND_TIMESTAMP);
                        result.setSentTimestamp(sentTimestamp);
                        
                        // Sent to 
                        String sentTo = XmlUtilities.getNodeValueByXPath(strResponse, RESULT_XPATH_SEND_TO);
                        result.setSendTo(sentTo);
                        
                        // Price
                        String price = XmlUtilities.getNodeValueByXPath(strResponse, RESULT_XPATH_PRICE);
                        // Price and currency stay strings; nothing here checks their format or
                        // converts the amount.
                        result.setPrice(price);
                        
                        // currency
                        String currency = XmlUtilities.getNodeValueByXPath(strResponse, RESULT_XPATH_CURRENCY);
                        result.setCurrency(currency);
                        
                        // item NameEn
                        String itemNameEn = XmlUtilities.getNodeValueByXPath(strResponse, RESULT_XPATH_ITEM_NAME_EN);
                        // Each display field has an En and a Zh form read from separate elements,
                        // so one can be present while the other is missing, and each is stored on
                        // its own.
                        result.setItemNameEn(itemNameEn);
                        String itemNameZh = XmlUtilities.getNodeValueByXPath(strResponse, RESULT_XPATH_ITEM_NAME_ZH);
                        result.setItemNameZh(itemNameZh);
                        
                        String itemDescEn = XmlUtilities.getNodeValueByXPath(strResponse, RESULT_XPATH_ITEM_DESC_EN);
                        result.setItemDescEn(itemDescEn);
                        String itemDescZh = XmlUtilities.getNodeValueByXPath(strResponse, RESULT_XPATH_ITEM_DESC_ZH);
                        result.setItemDescZh(itemDescZh);
                        
                        String imageUrlEn = XmlUtilities.getNodeValueByXPath(strResponse, RESULT_XPATH_IMAGE_URL_EN);
                        result.setImageUrlEn(imageUrlEn);
                        String imageUrlZh = XmlUtilities.getNodeValueByXPath(strResponse, RESULT_XPATH_IMAGE_URL_ZH);
                        result.setImageUrlZh(imageUrlZh);
                        
                    } else if (resultCode.equals("0400")) {
                        result.setResultCode(GetPurchasedTicketDetailsResultCode.BAD_REQUEST);
                        
                    } else if (resultCode.equals("0404")) {
                        result.setResultCode(GetPurchasedTicketDetailsResultCode.NOT_FOUND);
                        
                    } else if (resultCode.equals(RESULT_CODE_BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME)) {
                        result.setResultCode(GetPurchasedTicketDetailsResultCode.BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME);
                        
                    } else if (resultCode.equals(RESULT_CODE_BAD_REQUEST_INCORRECT_SIGNATURE)) {
                        result.setResultCode(GetPurchasedTicketDetailsResultCode.BAD_REQUEST_INCORRECT_SIGNATURE);
                        
                    } else { 
                        Log.e("testing", "resultCode unexpected: " + resultCode);
                        result.setResultCode(GetPurchasedTicketDetailsResultCode.UNEXPECTED_ERROR);
                    } 
                } else { 
                    Log.e("testing", "resultCode is null");
                    result.setResultCode(GetPurchasedTicketDetailsResultCode.UNEXPECTED_ERROR);
                } 

                // Messages are copied on every path that passes the signature check, success
                // included, so a failure code still carries the service's text.
                result.setChiMsg(XmlUtilities.getNodeValueByXPath(strResponse, "/result/content/chiMsg"));
                result.setEngMsg(XmlUtilities.getNodeValueByXPath(strResponse, "/result/content/engMsg"));
                result.setInternalMsg(XmlUtilities.getNodeValueByXPath(strResponse, "/result/content/internal"));
                
            } catch (Exception ex) {
                Log.e("testing", "unexpected exception occurs", ex);
                if (ex instanceof SocketTimeoutException) {
                    result.setResultCode(GetPurchasedTicketDetailsResultCode.SOCKET_TIMEOUT);
                } else {
                    result.setResultCode(GetPurchasedTicketDetailsResultCode.UNEXPECTED_ERROR);
                }
            }
        }
        return result;
    }

    @Override
    public GetPurchasedTicketDetailsResultV2 callAPI(Context context) {
        GetPurchasedTicketDetailsResultV2 result;
        // Without connectivity no request is sent and the result holds only NO_INTERNET.
        if (isInternetConnected(context)) {
            String end_point = "https://api.example/v2/event/getPurchasedTicketDetails";

            List<BasicNameValuePair> reqParams = new ArrayList<BasicNameValuePair>();
            reqParams.add(new BasicNameValuePair(REQ_PARM_KEY_ACCOUNT_ID, accountId));
            reqParams.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, encryptedCardInfo));
            reqParams.add(new BasicNameValuePair("os", "A"));
            reqParams.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
            reqParams.add(new BasicNameValuePair(REQ_PARM_KEY_TICKET_ID, ticketId));
            reqParams.add(new BasicNameValuePair("timestamp", timestamp));

            // Joins the posted fields as key=value with &, keys in alphabetical order, so ticketId
            // sits between osVer and timestamp, e.g.
            // accountId=7&card=X&os=A&osVer=10&ticketId=T1&timestamp=S. Reordering or dropping a
            // field changes the hash.
            sign = REQ_PARM_KEY_ACCOUNT_ID + "=" + accountId + "&"
                    + REQ_PARM_KEY_CARD + "=" + encryptedCardInfo + "&"
                    + "os" + "=" + "A" + "&"
                    + "osVer" + "=" + CommonUtilities.getOSVersion() + "&"
                    + REQ_PARM_KEY_TICKET_ID + "=" + ticketId + "&"
                    + "timestamp" + "=" + timestamp;
            Log.d("testing", "sign " + sign);
            sign = CryptoServices.generateHmacSha512Signature(sign);
            Log.d("testing", "sign hash " + sign);
            // The hash is appended last and is not itself part of the signed string.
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
                result = new GetPurchasedTicketDetailsResultV2();
                result.setResultCode(GetPurchasedTicketDetailsResultCode.SOCKET_TIMEOUT);
                
            } catch (ConnectTimeoutException ex) {
                result = new GetPurchasedTicketDetailsResultV2();
                result.setResultCode(GetPurchasedTicketDetailsResultCode.CONNECTION_TIMEOUT);
                
            } catch (Exception ex) {
                ex.printStackTrace();
                String errorMessage = ex.getMessage();
                result = new GetPurchasedTicketDetailsResultV2();
                result.setResultCode(GetPurchasedTicketDetailsResultCode.UNEXPECTED_ERROR);
                result.setEngMsg(errorMessage);
                result.setChiMsg(errorMessage);
                result.setInternalMsg(errorMessage);
                
            } finally {
                // Runs after every path through the try, the timeout branches included.
                HttpUtilities.closeConnection();
            }

        } else {
            result = new GetPurchasedTicketDetailsResultV2();
            result.setResultCode(GetPurchasedTicketDetailsResultCode.NO_INTERNET);
        }
        return result;
    }

}
