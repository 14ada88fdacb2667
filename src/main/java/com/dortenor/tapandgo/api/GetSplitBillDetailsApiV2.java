/*
 * Fetches the details of one split bill from the server over an HTTPS POST and turns the signed
 * XML reply into a GetSplitBillDetailsResultV2. callAPI builds the form parameters and signs them
 * with an HMAC-SHA512 over a fixed-order query string. It posts them and hands the response to
 * responseHandler. responseHandler checks the reply's signature over its content element before
 * reading anything else, then maps the server result code to an enum value. On success it fills
 * the payload fields and the debtor list built by nodeListToSplitBillDebtorListItem. Failures come
 * back as result codes rather than exceptions, except that responseHandler returns null when given
 * no response.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.model.SplitBillDebtorListItem;
import com.dortenor.tapandgo.api.model.GetSplitBillDetailsResultV2;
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

public class GetSplitBillDetailsApiV2 extends AbstractApiV2 {
	
	/**
	 * Request parameter names. The same keys appear both in the posted form and in the signed
	 * string in callAPI, so the two must stay identical for the signature to match.
	 */
	protected final String REQ_PARM_KEY_CARD = "card";
	protected final String REQ_PARM_KEY_MSISDN = "msisdn";
	protected final String REQ_PARM_KEY_SPLIT_BILL_ID = "splitBillId";
	
	/**
	 * Server result codes handled in addition to "0", "0400" and "0404", which responseHandler
	 * compares as literals.
	 */
	protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";
	protected static final String RESULT_CODE_BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME = "0461";
	protected static final String RESULT_CODE_BAD_REQUEST_INCORRECT_SIGNATURE = "0462";
	protected static final String RESULT_CODE_USER_IS_NOT_THE_OWNER_OF_THE_SPLIT_BILL = "0465";
	
	/**
	 * Absolute XPaths into the reply, read only when resultCode is "0".
	 */
	protected static final String RESULT_XPATH_TOTAL_AMOUNT = "/result/content/payload/totalAmount";
	protected static final String RESULT_XPATH_EVENT_NAME = "/result/content/payload/eventName";
	protected static final String RESULT_XPATH_EVENT_TIMESTMP = "/result/content/payload/eventTimestamp";
	protected static final String RESULT_XPATH_CREATE_TIMESTMP = "/result/content/payload/createTimestamp";
	protected static final String RESULT_XPATH_LAST_REMINDER = "/result/content/payload/lastReminder";
	protected static final String RESULT_XPATH_OWNER_AMOUNT = "/result/content/payload/ownerAmount";
	protected static final String RESULT_XPATH_CAN_SEND_REMINDER = "/result/content/payload/canSendReminder";
	protected static final String RESULT_XPATH_IS_SETTLED = "/result/content/payload/isSettled";
	
	/**
	 * Selects every debtor element; the three relative paths below are evaluated against each
	 * selected debtor node, not against the document root.
	 */
	protected static final String RESULT_XPATH_DEBTOR = "/result/content/payload/debtorList/debtor";
	protected static final String RESULT_XPATH_DISPLAY_MSISDN = "displayMsisdn";
	protected static final String RESULT_XPATH_AMOUNT = "amount";
	protected static final String RESULT_XPATH_PAYMENT_STATUS = "paymentStatus";
	
	/**
	 * Single-letter flags from the reply. Any other value, including a missing node, becomes null
	 * rather than false.
	 */
	public static final String CAN_SEND_REMINDER_YES = "Y";
	public static final String CAN_SEND_REMINDER_NO = "N";
	
	public static final String IS_SETTLED_YES = "Y";
	public static final String IS_SETTLED_NO = "N";
	
	/**
	 * Debtor payment status letters, matched exactly and case-sensitively in
	 * nodeListToSplitBillDebtorListItem.
	 */
	public static final String PAYMENT_STATUS_PAID = "P";
	public static final String PAYMENT_STATUS_UNPAID = "U";
	public static final String PAYMENT_STATUS_DECLINED = "D";
	public static final String PAYMENT_STATUS_NON_TAP_AND_GO_USER = "X";
	
	/**
	 * Request inputs fixed at construction. timestamp is sent exactly as given, and the server can
	 * answer 0461 when it falls outside its valid time.
	 */
	private String encryptedCardInfo;
	private String splitBillId;
	private String msisdn;
	private String timestamp;
	
	public GetSplitBillDetailsApiV2(String encryptedCardInfo, String splitBillId, String msisdn, String timestamp) {
		this.encryptedCardInfo = encryptedCardInfo;
		this.splitBillId = splitBillId;
		this.msisdn = msisdn;
		this.timestamp = timestamp;
	}
	
	@Override
	protected GetSplitBillDetailsResultV2 responseHandler(HttpResponse httpResp) {
		GetSplitBillDetailsResultV2 result = null;
		
		if (httpResp != null) {
			try {
				result = new GetSplitBillDetailsResultV2();
				
				// The body is read into a string once, and every XPath lookup below works on this
				// same string.
				String xmlString = EntityUtils.toString(httpResp.getEntity());
				Log.d("testing", "GetSplitBillDetailsApiV2, xml: " + xmlString);
				
				// The HMAC-SHA512 of the content tag text must equal /result/sign, compared
				// ignoring case. A missing content or sign, or a mismatch, returns
				// SIGNATURE_NOT_MATCH at once, leaving the HTTP status, codes and messages unset.
				String contentString = getXmlTagContent(xmlString, "content");
				String signString = XmlUtilities.getNodeValueByXPath(xmlString, "/result/sign");
				Log.d("testing", "GetSplitBillDetailsApiV2, content xml: " + contentString);
				Log.d("testing", "GetSplitBillDetailsApiV2, sign xml: " + signString);
				String signStringCalculated = CryptoServices.generateHmacSha512Signature(contentString);
				Log.d("testing", "GetSplitBillDetailsApiV2, hash sign xml: " + signStringCalculated);
				
				if (StringUtilities.isNullOrTrimmedEmpty(contentString) || StringUtilities.isNullOrTrimmedEmpty(signString)
						|| !signStringCalculated.equalsIgnoreCase(signString)) {
					result.setResultCode(GetSplitBillDetailsResultV2.GetSplitBillDetailsResultCode.SIGNATURE_NOT_MATCH);
					return result;
				}

				// The HTTP status is recorded only once the signature has passed.
				result.setHttpResultCode(httpResp.getStatusLine().getStatusCode());
				
				// get ret code
				String responseResultCode = XmlUtilities.getNodeValueByXPath(xmlString, "/result/content/resultCode");
				result.setResponseResultCode(responseResultCode);
				
				// A null resultCode is treated the same as an unrecognized code: both give
				// UNEXPECTED_ERROR.
				if (responseResultCode != null) {
					if (responseResultCode.equals("0")){
						Log.d("testing", "request success");
						result.setResultCode(GetSplitBillDetailsResultV2.GetSplitBillDetailsResultCode.SUCCESS);
						
						// Payload values are stored as the raw strings from the reply, with no
						// number or date parsing.
						result.setTotalAmount(XmlUtilities.getNodeValueByXPath(xmlString, RESULT_XPATH_TOTAL_AMOUNT));
						result.setEventName(XmlUtilities.getNodeValueByXPath(xmlString, RESULT_XPATH_EVENT_NAME));
						result.setEventTimestmp(XmlUtilities.getNodeValueByXPath(xmlString, RESULT_XPATH_EVENT_TIMESTMP));
						result.setCreateTimestmp(XmlUtilities.getNodeValueByXPath(xmlString, RESULT_XPATH_CREATE_TIMESTMP));
						result.setLastReminder(XmlUtilities.getNodeValueByXPath(xmlString, RESULT_XPATH_LAST_REMINDER));
						result.setOwnerAmount(XmlUtilities.getNodeValueByXPath(xmlString, RESULT_XPATH_OWNER_AMOUNT));
						
						// For example, "Y" gives true, "N" gives false, and "y" or a missing node
						// gives null.
						String canSendReminderStr = XmlUtilities.getNodeValueByXPath(xmlString, RESULT_XPATH_CAN_SEND_REMINDER);
						if (CAN_SEND_REMINDER_YES.equals(canSendReminderStr))
							result.setCanSendReminder(true);
						else if (CAN_SEND_REMINDER_NO.equals(canSendReminderStr))
							result.setCanSendReminder(false);
						else
							result.setCanSendReminder(null);
						
						String isSettledStr = XmlUtilities.getNodeValueByXPath(xmlString, RESULT_XPATH_IS_SETTLED);
						if (IS_SETTLED_YES.equals(isSettledStr))
							result.setIsSettled(true);
						else if (IS_SETTLED_NO.equals(isSettledStr))
							result.setIsSettled(false);
						else
							result.setIsSettled(null);
						
						// setDebtors may receive null when no debtor node list is returned or the
						// per-debtor value counts differ.
						NodeList debtorList = XmlUtilities.getNodeListByXPath(xmlString, RESULT_XPATH_DEBTOR);
						result.setDebtors(nodeListToSplitBillDebtorListItem(debtorList));
					} else if (responseResultCode.equals("0400")) {
						result.setResultCode(GetSplitBillDetailsResultV2.GetSplitBillDetailsResultCode.BAD_REQUEST);
					} else if (responseResultCode.equals("0404")) {
						result.setResultCode(GetSplitBillDetailsResultV2.GetSplitBillDetailsResultCode.NOT_FOUND);
					} else if (responseResultCode.equals(RESULT_CODE_PSG_NO_RESPONSE)) {
						result.setResultCode(GetSplitBillDetailsResultV2.GetSplitBillDetailsResultCode.PSG_NO_RESPONSE);
					} else if (responseResultCode.equals(RESULT_CODE_BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME)) {
						result.setResultCode(GetSplitBillDetailsResultV2.GetSplitBillDetailsResultCode.BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME);
					} else if (responseResultCode.equals(RESULT_CODE_BAD_REQUEST_INCORRECT_SIGNATURE)) {
						result.setResultCode(GetSplitBillDetailsResultV2.GetSplitBillDetailsResultCode.BAD_REQUEST_INCORRECT_SIGNATURE);
					} else if (responseResultCode.equals(RESULT_CODE_USER_IS_NOT_THE_OWNER_OF_THE_SPLIT_BILL)) {
						result.setResultCode(GetSplitBillDetailsResultV2.GetSplitBillDetailsResultCode.USER_IS_NOT_THE_OWNER_OF_THE_SPLIT_BILL);
					} else {
						Log.e("testing","result_code unexpected: " + responseResultCode);
						result.setResultCode(GetSplitBillDetailsResultV2.GetSplitBillDetailsResultCode.UNEXPECTED_ERROR);
					}
				} else {
					Log.e("testing","result_code is null");
					result.setResultCode(GetSplitBillDetailsResultV2.GetSplitBillDetailsResultCode.UNEXPECTED_ERROR);
				}
				
				
				// The three messages are read for every reply that passed the signature check,
				// whatever its result code.
				String chiMsg = XmlUtilities.getNodeValueByXPath(xmlString, "/result/content/chiMsg");
				result.setChiMsg(chiMsg);
				
				String engMsg = XmlUtilities.getNodeValueByXPath(xmlString, "/result/content/engMsg");
				result.setEngMsg(engMsg);
				
				String internalMsg = XmlUtilities.getNodeValueByXPath(xmlString, "/result/content/internal");
				result.setInternalMsg(internalMsg);
			} catch (Exception e) {
				Log.e("testing", "unexpected exception occurs", e);
				if (result != null)
					result.setResultCode(GetSplitBillDetailsResultV2.GetSplitBillDetailsResultCode.UNEXPECTED_ERROR);
			}
		}
		
		return result;
		
	}
	
	@Override
	public GetSplitBillDetailsResultV2 callAPI(Context context) {
		GetSplitBillDetailsResultV2 result=null;
		
		if(isInternetConnected(context))
		{
			// The form parameters are added in the same order as they are joined in the signed
			// string below.
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			
			nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, encryptedCardInfo));
			nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_MSISDN, msisdn));
			nameValuePairs.add(new BasicNameValuePair("os", "A"));
			nameValuePairs.add(new BasicNameValuePair("osVer", 	CommonUtilities.getOSVersion()));
			nameValuePairs.add(new BasicNameValuePair(REQ_PARM_KEY_SPLIT_BILL_ID, splitBillId));
			nameValuePairs.add(new BasicNameValuePair("timestamp", timestamp));
			
			// Joins the same six pairs in the same order as unencoded key=value separated by "&",
			// e.g. card=C&msisdn=M&os=A&osVer=V&splitBillId=S&timestamp=T. The digest then
			// replaces sign and is sent as a seventh parameter, which is not itself part of the
			// signed text.
			sign = REQ_PARM_KEY_CARD + "=" + encryptedCardInfo + "&" +
							REQ_PARM_KEY_MSISDN + "=" + msisdn + "&" +
							"os" + "=" + "A" + "&" +
							"osVer" + "=" +  CommonUtilities.getOSVersion() + "&" +
							REQ_PARM_KEY_SPLIT_BILL_ID + "=" + splitBillId + "&" +
							"timestamp" + "=" + timestamp;
			
			Log.d("testing", "sign: " + sign);
			sign = CryptoServices.generateHmacSha512Signature(sign);
			Log.d("testing", "sign hash: " + sign);
			nameValuePairs.add(new BasicNameValuePair("sign", sign));
			
			Log.d("testing", "https://wallet.payments.example/walletmt/v2/splitBill/details");
			try {
				// Posts using a keystore loaded from the raw server_cert resource with the
				// password from CommonUtilities.retrieveHttpKeystorePassword.
				result=responseHandler(
						HttpUtilities.executeHttpPost("https://wallet.payments.example/walletmt/v2/splitBill/details", nameValuePairs,
							HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.server_cert), CommonUtilities.retrieveHttpKeystorePassword())
					));
			}catch(SocketTimeoutException e) {
				result=new GetSplitBillDetailsResultV2();
				result.setResultCode(GetSplitBillDetailsResultV2.GetSplitBillDetailsResultCode.SOCKET_TIMEOUT);
			} catch (ConnectTimeoutException e) {
				result=new GetSplitBillDetailsResultV2();
				result.setResultCode(GetSplitBillDetailsResultV2.GetSplitBillDetailsResultCode.CONNECTION_TIMEOUT);	
			} catch(Exception e) {
				// For any other failure, the exception message is copied into all three message
				// fields so callers still have text to show.
				e.printStackTrace();
				String msg = e.getMessage();
				result=new GetSplitBillDetailsResultV2();
				result.setResultCode(GetSplitBillDetailsResultV2.GetSplitBillDetailsResultCode.UNEXPECTED_ERROR);	
				result.setEngMsg(msg);	
				result.setChiMsg(msg);
				result.setInternalMsg(msg);
			}finally {
				// The connection is closed on every path through the try, including timeouts and
				// errors.
				HttpUtilities.closeConnection();
			}
		}
		else{
			result=new GetSplitBillDetailsResultV2();
			result.setResultCode(GetSplitBillDetailsResultV2.GetSplitBillDetailsResultCode.NO_INTERNET);
		}
		
		return result;
	}
	
	/**
	 * Pairs values by index, so the i-th displayMsisdn, amount and paymentStatus are taken as one
	 * debtor. If the three list sizes differ, it logs and returns null; a null node list also
	 * gives null. When all three lists are empty, the result is an empty list rather than null.
	 */
	private List<SplitBillDebtorListItem> nodeListToSplitBillDebtorListItem(NodeList nodeList) {
		List<SplitBillDebtorListItem> debtorList = null;
		
		if (nodeList != null) {
			List<String> displayMsisdnList = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_DISPLAY_MSISDN);
			List<String> amountList = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_AMOUNT);
			List<String> paymentStatusList = XmlUtilities.getValueInNodeListByXpath(nodeList, RESULT_XPATH_PAYMENT_STATUS);
	
			if ( (displayMsisdnList.size() == amountList.size()) && (amountList.size() == paymentStatusList.size()) ) {
				if (paymentStatusList.size() >= 0) {
					debtorList = new ArrayList<SplitBillDebtorListItem>();
					for (int i = 0; i < displayMsisdnList.size(); i++) {
						SplitBillDebtorListItem splitBillDebtorListItem = new SplitBillDebtorListItem();
						
						splitBillDebtorListItem.setDisplayMsisdn(displayMsisdnList.get(i));
						
						splitBillDebtorListItem.setAmount(amountList.get(i));
						
						// A status letter outside P, U, D and X leaves the item with a null status
						// instead of failing the whole list.
						if (paymentStatusList.get(i).equals(GetSplitBillDetailsApiV2.PAYMENT_STATUS_PAID)) {
							splitBillDebtorListItem.setPaymentStatus(SplitBillDebtorListItem.PaymentStatus.PAID);
						} else if (paymentStatusList.get(i).equals(GetSplitBillDetailsApiV2.PAYMENT_STATUS_UNPAID)) {
							splitBillDebtorListItem.setPaymentStatus(SplitBillDebtorListItem.PaymentStatus.UNPAID);	
						} else if (paymentStatusList.get(i).equals(GetSplitBillDetailsApiV2.PAYMENT_STATUS_DECLINED)) {
							splitBillDebtorListItem.setPaymentStatus(SplitBillDebtorListItem.PaymentStatus.DECLINED);
						} else if (paymentStatusList.get(i).equals(GetSplitBillDetailsApiV2.PAYMENT_STATUS_NON_TAP_AND_GO_USER)) {
							splitBillDebtorListItem.setPaymentStatus(SplitBillDebtorListItem.PaymentStatus.NON_TAP_AND_GO_USER);
						} else {
							splitBillDebtorListItem.setPaymentStatus(null);
						}
						
						debtorList.add(splitBillDebtorListItem);
					}
				}
			} else {
				Log.e("testing", "GetSplitBillDetailsApiV2, split bill debtor pair number does not match");
			}
		} else {
			Log.e("testing", "GetSplitBillDetailsApiV2, no split bill debtor in nodelist");
		}
		
		// Items keep the order of the debtor nodes in the reply.
		return debtorList;
	}
}
