/*
 * Fetches the user's bill list from the wallet service over HTTPS and turns the signed XML reply
 * into a GetBillListResultV2. callAPI builds the request parameters from the three constructor
 * values and signs them with HMAC-SHA512 into the inherited sign field. It then posts them and
 * passes the response to responseHandler. responseHandler checks the HMAC of the reply's content
 * element against /result/sign before reading anything else. It then maps the server result code
 * to a GetBillListResultCode and, on success, has nodeListToBillList build Bill objects. Each call
 * opens a connection that callAPI closes in its finally block.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.model.Bill;
import com.dortenor.tapandgo.api.model.GetBillListResultV2;
import com.dortenor.tapandgo.api.model.GetBillListResultV2.GetBillListResultCode;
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
 * This API is used to get bill list
 */
public class GetBillListAPIV2 extends AbstractApiV2 {

    /**
     * Server result codes compared against /result/content/resultCode; "0", "0400" and "0404" are
     * matched as literals inside responseHandler.
     */
    protected static final String RESULT_CODE_BPM_NO_RESPONSE = "0452";                 // Failure: Bad Request - Back end no response
    protected static final String RESULT_CODE_BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME = "0461";	// Failure: Bad Request - TimeStamp outside valid time
    protected static final String RESULT_CODE_BAD_REQUEST_INCORRECT_SIGNATURE = "0462"; // Failure: Bad Request - Incorrect Signature
    // =============================================================================
    //
    //                                     TAGS
    //
    // =============================================================================
    private static final String RESULT_XPATH_RESULT_BILL_LIST_BILL = "/result/content/payload/billList/bill";
    /**
     * Child element names read relative to each bill node; nodeListToBillList reads each one into
     * its own list across all bills.
     */
    private static final String RESULT_XPATH_RESULT_BILL_LIST_BILL_ID = "billId";
    private static final String RESULT_XPATH_RESULT_BILL_LIST_APP_ID = "appId";
    private static final String RESULT_XPATH_RESULT_BILL_LIST_BILL_TYPE = "billType";
    private static final String RESULT_XPATH_RESULT_BILL_LIST_BILL_ACCOUNT_NO = "billAccountNo";
    private static final String RESULT_XPATH_RESULT_BILL_LIST_DESCRIPTION = "description";

    /**
     * These keys name both the posted parameters and the pairs in the signed string, so renaming
     * one changes the request and its HMAC together.
     */
    protected final String REQ_PARM_KEY_CARD = "card";
    protected final String REQ_PARM_KEY_ACCOUNT_ID = "accountId";

    // =============================================================================
    //
    //                                    MEMBER VARIABLES
    //
    // =============================================================================
    private String encryptCardInfo;
    /**
     * The constructor values are posted and signed exactly as given; this class does no encryption
     * of its own.
     */
    private String encryptAccountId;
    /**
     * Sent and signed as given; if the server finds it outside its valid window, it answers 0461,
     * which maps to BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME.
     */
    private String timestamp;

    // =============================================================================
    //
    //                                    CONSTRUCTOR
    //
    // =============================================================================
    public GetBillListAPIV2(String encryptCardInfo, String encryptAccountId, String timestamp) {
        super();
        this.encryptCardInfo = encryptCardInfo;
        this.encryptAccountId = encryptAccountId;
        this.timestamp = timestamp;
    }

    @Override
    protected GetBillListResultV2 responseHandler(HttpResponse response) {
        // This stays null only when response is null. An exception after this point returns the
        // partly filled result with an unexpected error result code.
        GetBillListResultV2 result = null;
    	
        if (response != null) {
        	try {
	            result = new GetBillListResultV2();
	
	            // The body is read once into a string, and every later XPath lookup parses that
	            // same string.
	            String httpResultXML = EntityUtils.toString(response.getEntity());
	            Log.d("testing", "GetBillListApiV2, xml: " + httpResultXML);
	
	            
				// The HMAC is computed over this raw text of the content element, so it has to
				// match exactly the text the server signed.
				String content = getXmlTagContent(httpResultXML, "content");
				String returnSign = XmlUtilities.getNodeValueByXPath(httpResultXML, "/result/sign");
				Log.d("testing", "GetBillListApiV2, content xml: " + content);
				Log.d("testing", "GetBillListApiV2, sign xml: " + returnSign);
				
				String hashSign = CryptoServices.generateHmacSha512Signature(content);
				Log.d("testing", "GetBillListApiV2, hash sign xml: " + hashSign);
				
	            // A missing content, sign or computed hash, or any mismatch (letter case ignored),
	            // gives SIGNATURE_NOT_MATCH alone: the HTTP status, result code and messages stay
	            // unset.
	            if (StringUtilities.isNullOrTrimmedEmpty(content) || StringUtilities.isNullOrTrimmedEmpty(returnSign) || StringUtilities.isNullOrTrimmedEmpty(hashSign) || (!hashSign.equalsIgnoreCase(returnSign))) {
	            	result.setResultCode(GetBillListResultCode.SIGNATURE_NOT_MATCH);
	            }
	            else {
	
		            // The HTTP status is recorded only after the signature check passes.
		            result.setHttpResultCode(response.getStatusLine().getStatusCode());
		
		            String resultCode = XmlUtilities.getNodeValueByXPath(httpResultXML, "/result/content/resultCode");
		            result.setResponseResultCode(resultCode);
		            // If the reply has no resultCode, only the HTTP status and the null raw code
		            // are set; the result code and the messages are left unset.
		            if (resultCode != null) {
		                if (resultCode.equals("0")) {
		                    Log.d("testing", "request success");
		                    result.setResultCode(GetBillListResultCode.SUCCESS);
		                    // The code stays SUCCESS even when nodeListToBillList returns null for
		                    // no bills or mismatched counts, so callers may see SUCCESS with a
		                    // null list.
		                    result.setBillList(nodeListToBillList(XmlUtilities.getNodeListByXPath(httpResultXML, RESULT_XPATH_RESULT_BILL_LIST_BILL)));
		                } else if (resultCode.equals("0400")) {
		                    result.setResultCode(GetBillListResultCode.BAD_REQUEST);
		                } else if (resultCode.equals("0404")) {
		                    result.setResultCode(GetBillListResultCode.NOT_FOUND);
		                } else if (resultCode.equals(RESULT_CODE_BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME)) {
		                	result.setResultCode(GetBillListResultCode.BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME);
		                } else if (resultCode.equals(RESULT_CODE_BAD_REQUEST_INCORRECT_SIGNATURE)) {
		                	result.setResultCode(GetBillListResultCode.BAD_REQUEST_INCORRECT_SIGNATURE);
		                } else if (resultCode.equals(RESULT_CODE_BPM_NO_RESPONSE)) {
		                    result.setResultCode(GetBillListResultCode.BPM_NO_RESPONSE);
		                }
		                else {
		                    // Any other code, such as "0500", ends here as UNEXPECTED_ERROR, and
		                    // the messages below are still read.
		                    Log.e("testing", "result_code unexpected: " + resultCode);
		                    result.setResultCode(GetBillListResultCode.UNEXPECTED_ERROR);
		                }
		
		                // The three messages are read for every non-null result code, success
		                // included.
		                result.setChiMsg(XmlUtilities.getNodeValueByXPath(httpResultXML, "/result/content/chiMsg"));
		                result.setEngMsg(XmlUtilities.getNodeValueByXPath(httpResultXML, "/result/content/engMsg"));
		                result.setInternalMsg(XmlUtilities.getNodeValueByXPath(httpResultXML, "/result/content/internal"));
		            }
	            }
        	}
        	catch (Exception e) {
        		// Fields set before the exception, such as the HTTP status, are kept on the
        		// returned result.
        		Log.e("testing", "unexpected exception occurs", e);
        		result.setResultCode(GetBillListResultCode.UNEXPECTED_ERROR);
        	}
        }
        return result;
    }

    @Override
    public GetBillListResultV2 callAPI(Context context) {

        final String API_URL = "https://api.service-host.example/walletmt/v2/bill/getList";

        GetBillListResultV2 result;
        // With no connection, no request is made and only NO_INTERNET is set.
        if (isInternetConnected(context)) {
            List<BasicNameValuePair> reqParms = new ArrayList<BasicNameValuePair>();
            reqParms.add(new BasicNameValuePair(REQ_PARM_KEY_ACCOUNT_ID, encryptAccountId));
            reqParms.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, encryptCardInfo));
            // "A" is sent and signed as the os value in every request.
            reqParms.add(new BasicNameValuePair("os", "A"));
            reqParms.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
            reqParms.add(new BasicNameValuePair("timestamp", timestamp));
            
            // The signed string repeats the request parameters as name=value pairs joined by "&",
            // in the same order and with the same values as reqParms, e.g.
            // "accountId=A1&card=C1&os=A&osVer=V&timestamp=T". Adding, dropping or reordering a
            // parameter in one place but not the other changes the HMAC. That is the case result
            // code 0462 stands for.
            sign = REQ_PARM_KEY_ACCOUNT_ID
            		+ "=" + encryptAccountId + "&"
            		+ REQ_PARM_KEY_CARD
            		+ "=" + encryptCardInfo + "&"
            		+ "os"
            		+ "=" + "A" + "&"
            		+ "osVer"
            		+ "=" + CommonUtilities.getOSVersion() + "&"
            		+ "timestamp"
            		+ "=" + timestamp;
            Log.d("testing", "sign: " + sign);
            // The hash replaces the plain string in the sign field; it is posted as the last
            // parameter and is not part of the signed string.
            sign = CryptoServices.generateHmacSha512Signature(sign);
            Log.d("testing", "sign hash: " + sign);
            
            reqParms.add(new BasicNameValuePair("sign", sign));
            Log.d("testing", API_URL);
            try {
                // The keystore is built from the bundled server_cert resource. responseHandler
                // returns null when the response is null, so this call can return null.
                HttpResponse response = HttpUtilities.executeHttpPost(API_URL, reqParms, HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.server_cert), CommonUtilities.retrieveHttpKeystorePassword()));
                result = responseHandler(response);
            } catch (SocketTimeoutException e) {
                result = new GetBillListResultV2();
                result.setResultCode(GetBillListResultCode.SOCKET_TIMEOUT);
            } catch (ConnectTimeoutException e) {
                result = new GetBillListResultV2();
                result.setResultCode(GetBillListResultCode.CONNECTION_TIMEOUT);
            } catch (Exception e) {
                e.printStackTrace();
                final String errorMsg = e.getMessage();
                result = new GetBillListResultV2();
                result.setResultCode(GetBillListResultCode.UNEXPECTED_ERROR);
                result.setEngMsg(errorMsg);
                result.setChiMsg(errorMsg);
                result.setInternalMsg(errorMsg);
            } finally {
                // Runs on every path after the request, including after responseHandler returns or
                // throws.
                HttpUtilities.closeConnection();
            }
        } else {
            result = new GetBillListResultV2();
            result.setResultCode(GetBillListResultCode.NO_INTERNET);
        }
        return result;
    }

    /**
     * Convert node list into list of Bill objects
     *
     * @param nodeList the xml node list of Bill Nodes
     * @return a list of Bill objects, or null if the node list is empty or the values do not pair up
     */
    private List<Bill> nodeListToBillList(NodeList nodeList) {
        // Stays null when there are no bill nodes or when the field lists do not line up.
        List<Bill> billList = null;
        if (nodeList != null && nodeList.getLength() > 0) {
            // Each list holds one child's values taken from all bill nodes in node order, so index
            // i is meant to belong to the i-th bill.
            List<String> billIdList = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_RESULT_BILL_LIST_BILL_ID);
            List<String> appIdList = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_RESULT_BILL_LIST_APP_ID);
            List<String> billTypeList = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_RESULT_BILL_LIST_BILL_TYPE);
            List<String> accountNumList = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_RESULT_BILL_LIST_BILL_ACCOUNT_NO);
            List<String> descriptionList = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_RESULT_BILL_LIST_DESCRIPTION);

            // All five lists must be the same size. For example, 3 ids but 2 descriptions builds
            // no Bill at all and returns null, rather than a partial list.
            if (billIdList.size() != appIdList.size() || appIdList.size() != accountNumList.size() || accountNumList.size() != billTypeList.size()
                    || billTypeList.size() != descriptionList.size() || descriptionList.size() < 0) {
                Log.e("testing", "GetBillListApiV2, bills pair number does not match");
            }
            else {
                billList = new ArrayList<Bill>();
                // The i-th entry of each list is put together into one Bill, e.g. billIdList[1]
                // with appIdList[1].
                for (int i=0; i<billIdList.size(); i++) {
                    Bill newBill = new Bill();
                    newBill.setBillId(billIdList.get(i));
                    newBill.setAppId(appIdList.get(i));
                    newBill.setBillAccountNumber(accountNumList.get(i));
                    newBill.setDescription(descriptionList.get(i));
                    newBill.setBillType(billTypeList.get(i));

                    billList.add(newBill);
                }
            }
        }
        else {
            // An empty or null node list also yields null, not an empty list.
            Log.e("testing", "GetBillListApiV2, no bill in nodelist");
        }
        return billList;
    }
}
