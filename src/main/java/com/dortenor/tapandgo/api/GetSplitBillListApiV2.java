/*
 * Fetches one page of the user's split bills from the wallet server and turns the signed XML reply
 * into a GetSplitBillListResultV2. callAPI builds form fields from the constructor values, adds an
 * HMAC-SHA512 signature over those same fields, posts them over HTTPS with a keystore built from a
 * raw certificate resource, and hands the response to responseHandler. responseHandler first
 * checks that the HMAC of the reply's content section matches its sign element, then maps the
 * server result code to an enum value. On success it also reads the paging data and builds the
 * bill list with nodeListToSplitBillListItem, which pairs per-field value lists by index.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.model.SplitBillListItem;
import com.dortenor.tapandgo.api.model.GetSplitBillListResultV2;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;

import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.NodeList;

/**
 * Each instance carries the parameters of a single list request; callAPI reads them and fills the
 * sign field, so one instance describes one page fetch.
 */
public class GetSplitBillListApiV2 extends AbstractApiV2{
    /**
     * Single-letter flags used in the reply payload; a flag holding any value other than its Y or
     * N constant is turned into null rather than a boolean.
     */
    public static final String HAVE_NEXT_PAGE_YES = "Y";
    public static final String HAVE_NEXT_PAGE_NO = "N";

    public static final String IS_OWNER_YES = "Y";
    public static final String IS_OWNER_NO = "N";

    public static final String IS_SETTLED_YES = "Y";
    public static final String IS_SETTLED_NO = "N";

    public static final String CAN_SEND_REMINDER_YES = "Y";
    public static final String CAN_SEND_REMINDER_NO = "N";

    /**
     * Payment status codes, compared case-insensitively, so "p" also maps to PAID; the empty
     * string marks the entry of the bill's owner.
     */
    public static final String PAYMENT_STATUS_PAID = "P";
    public static final String PAYMENT_STATUS_UNPAID = "U";
    public static final String PAYMENT_STATUS_DECLINED = "D";
    public static final String PAYMENT_STATUS_NON_TAP_AND_GO_USER = "X";
    public static final String PAYMENT_STATUS_BILL_OWNER = "";

    /**
     * Absolute paths evaluated against the whole reply; the splitBill path selects every bill
     * element, whose children are then read by the relative names declared further down.
     */
    private static final String RESULT_XPATH_HAVE_NEXT_PAGE = "/result/content/payload/haveNextPage";
    private static final String RESULT_XPATH_LAST_KEY = "/result/content/payload/lastKey";
    private static final String RESULT_XPATH_SPLIT_BILL = "/result/content/payload/splitBillList/splitBill";

    private static final String API_V2_ENDPOINT_GET_SPLIT_BILL_LIST = "https://wallet.example/walletmt/v2/splitBill/list";

    /**
     * Endpoint-specific result codes, checked after the shared codes such as RESULT_CODE_SUCCESS
     * inherited from AbstractApiV2.
     */
    protected static final String RESULT_CODE_BAD_REQUEST_INCORRECT_SIGNATURE = "0462";
    protected static final String RESULT_CODE_BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME = "0461";
    protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";
    protected static final String RESULT_CODE_USER_IS_NOT_THE_OWNER_OF_THE_SPLIT_BILL = "0465";

    /**
     * Request values, sent unchanged both as form fields and inside the signed string, so they
     * must not change between the two uses.
     */
    private String encryptedCardInfo;
    private String msisdn;
    private String rowPerPage;
    private String lastKey;
    private String timestamp;

    /**
     * Form field names; the same keys appear in the signature string, so renaming one here changes
     * both places at once.
     */
    public static final String REQ_PARM_KEY_CARD = "card";
    public static final String REQ_PARM_KEY_LAST_KEY = "lastKey";
    public static final String REQ_PARM_KEY_MSISDN = "msisdn";
    public static final String REQ_PARM_KEY_ROW_PER_PAGE = "rowPerPage";

    /**
     * A null lastKey leaves the lastKey field out of both the request and the signature; the other
     * values are sent as given, including null.
     */
    public GetSplitBillListApiV2(String encryptedCardInfo, String msisdn, String rowPerPage, String lastKey,String timestamp){

        this.encryptedCardInfo = encryptedCardInfo;
        this.msisdn = msisdn;
        this.rowPerPage = rowPerPage;
        this.lastKey = lastKey;
        this.timestamp = timestamp;
    }

    @Override
    public GetSplitBillListResultV2 callAPI(Context ctx) {
        GetSplitBillListResultV2 result = null;

        if (isInternetConnected(ctx)) {
            // Fields are added in the same order as the signature string below; keep the two in
            // step when adding or removing a field.
            List<NameValuePair> parms = new ArrayList<NameValuePair>();
            parms.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, encryptedCardInfo));
            // Omitted rather than sent empty, matching the conditional part of the signature
            // string.
            if(this.lastKey!=null)
                parms.add(new BasicNameValuePair(REQ_PARM_KEY_LAST_KEY, this.lastKey));
            parms.add(new BasicNameValuePair(REQ_PARM_KEY_MSISDN, msisdn));
            parms.add(new BasicNameValuePair(AbstractApiV2.REQ_PARM_KEY_OS, AbstractApiV2.OS_REQ_PARM_VALUE_ANDROID));
            parms.add(new BasicNameValuePair(AbstractApiV2.REQ_PARM_KEY_OS_VERSION, CommonUtilities.getOSVersion()));
            parms.add(new BasicNameValuePair(REQ_PARM_KEY_ROW_PER_PAGE, rowPerPage));
            parms.add(new BasicNameValuePair(AbstractApiV2.REQ_PARM_KEY_TIMESTAMP, timestamp));

            // The server recomputes the signature from the posted fields, so this string must list
            // the same keys, in the same order, with the same values as parms. With a null lastKey
            // it reads "card=…&msisdn=…&…&timestamp=…"; any mismatch is answered with 0462.
            sign = REQ_PARM_KEY_CARD+"="+this.encryptedCardInfo + (this.lastKey!=null ? "&"+REQ_PARM_KEY_LAST_KEY+"="+this.lastKey : "") + "&" +
                    REQ_PARM_KEY_MSISDN+"="+this.msisdn+"&" +
                    AbstractApiV2.REQ_PARM_KEY_OS + "=" + AbstractApiV2.OS_REQ_PARM_VALUE_ANDROID + "&" +
                    AbstractApiV2.REQ_PARM_KEY_OS_VERSION + "=" + CommonUtilities.getOSVersion() + "&" +
                    REQ_PARM_KEY_ROW_PER_PAGE+"="+this.rowPerPage+"&" +
                    AbstractApiV2.REQ_PARM_KEY_TIMESTAMP + "=" + this.timestamp;

            Log.d("testing", "sign "+sign);
            // The plain string is replaced by its HMAC-SHA512 value, and only that hash is posted
            // as the sign field, after all other fields are in place.
            sign =  CryptoServices.generateHmacSha512Signature(sign);
            Log.d("testing", "sign hash "+sign);

            parms.add(new BasicNameValuePair(AbstractApiV2.REQ_PARM_KEY_SIGN, sign));

            Log.d("testing", API_V2_ENDPOINT_GET_SPLIT_BILL_LIST);

            try {
                // The raw certificate resource and the stored password are turned into a keystore
                // that the HTTPS post uses to decide which server certificate to accept.
                InputStream ins = ctx.getResources().openRawResource(R.raw.server_cert);
                HttpResponse response = HttpUtilities.executeHttpPost(API_V2_ENDPOINT_GET_SPLIT_BILL_LIST, parms, HttpUtilities.getKeyStore(ins, CommonUtilities.retrieveHttpKeystorePassword()));
                result = responseHandler(response);

            } catch (SocketTimeoutException e) {
                result = new GetSplitBillListResultV2();
                result.setResultCode(GetSplitBillListResultV2.GetSplitBillListResultCode.SOCKET_TIMEOUT);
            } catch (ConnectTimeoutException e){
                result = new GetSplitBillListResultV2();
                result.setResultCode(GetSplitBillListResultV2.GetSplitBillListResultCode.CONNECTION_TIMEOUT);
            } catch (Exception e){
                e.printStackTrace();
                String errorMsg = e.getMessage();

                result = new GetSplitBillListResultV2();
                result.setResultCode(GetSplitBillListResultV2.GetSplitBillListResultCode.UNEXPECTED_ERROR);
                result.setEngMsg(errorMsg);
                result.setChiMsg(errorMsg);
                result.setInternalMsg(errorMsg);
            } finally {
                // Runs after success and after every caught failure, so the shared connection is
                // released before the result is returned.
                HttpUtilities.closeConnection();
            }

        } else {
            // No request is sent while offline; the caller only receives the NO_INTERNET code.
            result = new GetSplitBillListResultV2();
            result.setResultCode(GetSplitBillListResultV2.GetSplitBillListResultCode.NO_INTERNET);
        }

        return result;
    }

    @Override
    protected GetSplitBillListResultV2 responseHandler(HttpResponse response) {
        GetSplitBillListResultV2 result = null;

        if (response != null) {
            try {
                // Created before any parsing so that an exception later on still returns this
                // object, carrying whatever fields were set before the failure.
                result = new GetSplitBillListResultV2();

                String entityStr = EntityUtils.toString(response.getEntity());
                Log.d("testing", "GetSplitBillListApiV2, xml: " + entityStr);

                // The signature covers the raw text of the content section, so it is hashed
                // exactly as received; the comparison ignores letter case of the two hash strings.
                String contentXml = getXmlTagContent(entityStr, XPATH_TAG_CONTENT);
                String signXml = XmlUtilities.getNodeValueByXPath(entityStr, RESULT_XPATH_SIGN);
                Log.d("testing", "GetSplitBillListApiV2, content xml: " + contentXml);
                Log.d("testing", "GetSplitBillListApiV2, sign xml: " + signXml);

                String hashSign = CryptoServices.generateHmacSha512Signature(contentXml);
                Log.d("testing", "GetSplitBillListApiV2, hash sign xml: " + hashSign);

                // A blank content section, a blank sign element or a hash mismatch ends parsing
                // here, so such a result carries neither the HTTP status, the server result code
                // nor any messages.
                if(StringUtilities.isNullOrTrimmedEmpty(contentXml) || StringUtilities.isNullOrTrimmedEmpty(signXml) || !signXml.equalsIgnoreCase(hashSign)){
                    result.setResultCode(GetSplitBillListResultV2.GetSplitBillListResultCode.SIGNATURE_NOT_MATCH);
                    return result;
                }

                // Recorded only after the signature check has passed, alongside the server's own
                // result code read next.
                result.setHttpResultCode(response.getStatusLine().getStatusCode());

                String responseResultCode = XmlUtilities.getNodeValueByXPath(entityStr, RESULT_XPATH_RESULT_CODE);
                result.setResponseResultCode(responseResultCode);

                if (responseResultCode != null) {
                    // Only a success reply reads lastKey, the page flag and the bill list; error
                    // codes leave those fields unset.
                    if (responseResultCode.equals(RESULT_CODE_SUCCESS)) {
                        Log.d("testing", "request success");
                        result.setResultCode(GetSplitBillListResultV2.GetSplitBillListResultCode.SUCCESS);
                        result.setLastKey(XmlUtilities.getNodeValueByXPath(entityStr, RESULT_XPATH_LAST_KEY));
                        String hasMore = XmlUtilities.getNodeValueByXPath(entityStr, RESULT_XPATH_HAVE_NEXT_PAGE);

                        // Tri-state paging flag: "Y" gives true, "N" gives false, and a missing or
                        // other value gives null, so callers must handle null as well as false.
                        if(HAVE_NEXT_PAGE_YES.equals(hasMore)){
                            result.setHaveNextPage(true);
                        }else if(HAVE_NEXT_PAGE_NO.equals(hasMore)){
                            result.setHaveNextPage(false);
                        }
                        else{
                            result.setHaveNextPage(null);
                        }

                        NodeList resultList = XmlUtilities.getNodeListByXPath(entityStr, RESULT_XPATH_SPLIT_BILL);
                        // Receives null when the bill elements are absent or their fields cannot
                        // be paired, not an empty list.
                        result.setSplitBillListItems(nodeListToSplitBillListItem(resultList));

                    } else if (responseResultCode.equals(RESULT_CODE_BAD_REQUEST)){
                        result.setResultCode(GetSplitBillListResultV2.GetSplitBillListResultCode.BAD_REQUEST);
                    } else if (responseResultCode.equals(RESULT_CODE_NOT_FOUND)){
                        result.setResultCode(GetSplitBillListResultV2.GetSplitBillListResultCode.NOT_FOUND);
                    } else if (responseResultCode.equals(RESULT_CODE_PSG_NO_RESPONSE)){
                        result.setResultCode(GetSplitBillListResultV2.GetSplitBillListResultCode.PSG_NO_RESPONSE);
                    } else if (responseResultCode.equals(RESULT_CODE_BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME)){
                        result.setResultCode(GetSplitBillListResultV2.GetSplitBillListResultCode.BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME);
                    } else if (responseResultCode.equals(RESULT_CODE_BAD_REQUEST_INCORRECT_SIGNATURE)){
                        result.setResultCode(GetSplitBillListResultV2.GetSplitBillListResultCode.BAD_REQUEST_INCORRECT_SIGNATURE);
                    } else if (responseResultCode.equals(RESULT_CODE_USER_IS_NOT_THE_OWNER_OF_THE_SPLIT_BILL)){
                        result.setResultCode(GetSplitBillListResultV2.GetSplitBillListResultCode.USER_IS_NOT_THE_OWNER_OF_THE_SPLIT_BILL);
                    } else {
                        Log.e("testing", "resultCode unexpected: "+responseResultCode);
                        result.setResultCode(GetSplitBillListResultV2.GetSplitBillListResultCode.UNEXPECTED_ERROR);
                    }
                } else {
                    Log.e("testing", "resultCode is null");
                    result.setResultCode(GetSplitBillListResultV2.GetSplitBillListResultCode.UNEXPECTED_ERROR);
                }

                // The three messages are read for every outcome that passed the signature check,
                // success and server errors alike.
                String chiMsg = XmlUtilities.getNodeValueByXPath(entityStr, RESULT_XPATH_CHINESE_MESSAGE);
                result.setChiMsg(chiMsg);
                String engMsg = XmlUtilities.getNodeValueByXPath(entityStr, RESULT_XPATH_ENGLISH_MESSAGE);
                result.setEngMsg(engMsg);
                String internal = XmlUtilities.getNodeValueByXPath(entityStr, RESULT_XPATH_INTERNAL_MESSAGE);
                result.setInternalMsg(internal);

            } catch (Exception e) {
                // The exception is only logged; the partly filled result is still returned below,
                // and its result code may be unset if the failure came before the code was chosen.
                Log.e("testing", "unexpected exception occurs", e);
            }
        }

        return result;
    }

    /**
     * Child element names, evaluated relative to each splitBill element rather than the document
     * root.
     */
    private static final String RESULT_XPATH_SPLIT_BILL_ID = "splitBillId";
    private static final String RESULT_XPATH_CREATE_TIMESTAMP = "createTimestamp";
    private static final String RESULT_XPATH_IS_OWNER = "isOwner";
    private static final String RESULT_XPATH_IS_SETTLED = "isSettled";
    private static final String RESULT_XPATH_DISPLAY_OWNER_MSISDN = "displayOwnerMsisdn";
    private static final String RESULT_XPATH_PAYMENT_STATUS = "paymentStatus";
    private static final String RESULT_XPATH_EVENT_NAME = "eventName";
    private static final String RESULT_XPATH_EVENT_TIMESTAMP = "eventTimestamp";
    private static final String RESULT_XPATH_AMOUNT = "amount";
    private static final String RESULT_XPATH_LAST_REMINDER = "lastReminder";
    private static final String RESULT_XPATH_CAN_SEND_REMINDER = "canSendReminder";

    /**
     * Collects each field across all bill elements as its own list, then builds item i from the
     * i-th entry of every list. With three bills that each carry all eleven children, each list
     * holds three values and three items come back. Returns null for a null node list or when the
     * list lengths differ.
     */
    private List<SplitBillListItem> nodeListToSplitBillListItem(NodeList nodes){
        if(nodes != null){
            List<String> splitBillId = XmlUtilities.getValueInNodeListByXpath(nodes, RESULT_XPATH_SPLIT_BILL_ID);
            List<String> isOwner = XmlUtilities.getValueInNodeListByXpath(nodes, RESULT_XPATH_IS_OWNER);
            List<String> isSettled = XmlUtilities.getValueInNodeListByXpath(nodes, RESULT_XPATH_IS_SETTLED);
            List<String> displayOwnerMsisdn = XmlUtilities.getValueInNodeListByXpath(nodes, RESULT_XPATH_DISPLAY_OWNER_MSISDN);
            List<String> paymentStatus = XmlUtilities.getValueInNodeListByXpath(nodes, RESULT_XPATH_PAYMENT_STATUS);
            List<String> eventName = XmlUtilities.getValueInNodeListByXpath(nodes, RESULT_XPATH_EVENT_NAME);
            List<String> eventTimestamp = XmlUtilities.getValueInNodeListByXpath(nodes, RESULT_XPATH_EVENT_TIMESTAMP);
            List<String> createTimestamp = XmlUtilities.getValueInNodeListByXpath(nodes, RESULT_XPATH_CREATE_TIMESTAMP);
            List<String> amount = XmlUtilities.getValueInNodeListByXpath(nodes, RESULT_XPATH_AMOUNT);
            List<String> lastReminder = XmlUtilities.getValueInNodeListByXpath(nodes, RESULT_XPATH_LAST_REMINDER);
            List<String> canSendReminder = XmlUtilities.getValueInNodeListByXpath(nodes, RESULT_XPATH_CAN_SEND_REMINDER);
            
            // Equal lengths are what let index i refer to the same bill in every list; if any
            // field list has a different length, pairing by index would mix values of different
            // bills.
            if(splitBillId.size() == splitBillId.size()
                    && splitBillId.size() == isOwner.size()
                    && isOwner.size() ==isSettled.size()
                    && isSettled.size() == displayOwnerMsisdn.size()
                    && displayOwnerMsisdn.size() == paymentStatus.size()
                    && paymentStatus.size() == eventName.size()
                    && eventName.size() == eventTimestamp.size()
                    && eventTimestamp.size() == createTimestamp.size()
                    && createTimestamp.size() == amount.size()
                    && amount.size() == lastReminder.size()
                    && lastReminder.size() == canSendReminder.size()) {

                
                if(canSendReminder.size() >= 0){
                    List<SplitBillListItem> result = new ArrayList<SplitBillListItem>();
                    
                    // Items are produced in the order the bill elements appear in the reply.
                    for (int i=0; i<splitBillId.size(); i++){
                        SplitBillListItem item = new SplitBillListItem();

                        item.setSplitBillId(splitBillId.get(i));

                        // Case-sensitive match, unlike the payment status check; "y" is treated
                        // like an unknown value and gives null.
                        if(isOwner.get(i).equals(IS_OWNER_YES)){
                            item.setIsOwner(true);
                        }else if(isOwner.get(i).equals(IS_OWNER_NO)){
                            item.setIsOwner(false);
                        }
                        else{
                            item.setIsOwner(null);
                        }

                        if(isSettled.get(i).equals(IS_SETTLED_YES)){
                            item.setIsSettled(true);
                        }else if(isSettled.get(i).equals(IS_SETTLED_NO)){
                            item.setIsSettled(false);
                        }
                        else{
                            item.setIsSettled(null);
                        }

                        item.setDisplayOwnerMsisdn(displayOwnerMsisdn.get(i));

                        // Checked in order, with the empty-string owner case last; a status such
                        // as "u" maps to UNPAID, and any unlisted code leaves the status null.
                        if(paymentStatus.get(i).equalsIgnoreCase(PAYMENT_STATUS_PAID)){
                            item.setPaymentStatus(SplitBillListItem.PaymentStatus.PAID);
                        }else if(paymentStatus.get(i).equalsIgnoreCase(PAYMENT_STATUS_UNPAID)){
                            item.setPaymentStatus(SplitBillListItem.PaymentStatus.UNPAID);
                        }else if(paymentStatus.get(i).equalsIgnoreCase(PAYMENT_STATUS_DECLINED)){
                            item.setPaymentStatus(SplitBillListItem.PaymentStatus.DECLINED);
                        }else if(paymentStatus.get(i).equalsIgnoreCase(PAYMENT_STATUS_NON_TAP_AND_GO_USER)){
                            item.setPaymentStatus(SplitBillListItem.PaymentStatus.NON_TAP_AND_GO_USER);
                        }else if(paymentStatus.get(i).equalsIgnoreCase(PAYMENT_STATUS_BILL_OWNER)){
                            item.setPaymentStatus(SplitBillListItem.PaymentStatus.OWNER);
                        }else{
                            item.setPaymentStatus(null);
                        }

                        // Text fields, including amount and the timestamps, are copied as strings
                        // without parsing or validation.
                        item.setEventName(eventName.get(i));
                        item.setEventTimestamp(eventTimestamp.get(i));
                        item.setCreateTimestamp(createTimestamp.get(i));
                        item.setAmount(amount.get(i));
                        item.setLastReminder(lastReminder.get(i));

                        // Same three-way mapping as the other flags: only an exact "Y" or "N"
                        // gives a boolean.
                        if(canSendReminder.get(i).equals(CAN_SEND_REMINDER_YES)){
                            item.setCanSendReminder(true);
                        }else if(canSendReminder.get(i).equals(CAN_SEND_REMINDER_NO)){
                            item.setCanSendReminder(false);
                        }else {
                            item.setCanSendReminder(null);
                        }

                        result.add(item);
                    }
                    return result;
                }

            }else{
                // No items are built in this case; the method falls through to return null.
                Log.e("testing", "GetSplitBillListResultV2, split bill pair number does not match");
            }
        }else{
            Log.e("testing", "GetSplitBillListResultV2, no split bill in nodelist");
        }
        // Reached for a null node list or mismatched field lists; responseHandler stores this null
        // as the bill list of an otherwise successful result.
        return null;
    }
}
