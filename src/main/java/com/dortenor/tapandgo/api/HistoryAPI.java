/*
 * Fetches one page of card transaction history from the wallet server and parses the XML reply
 * into a HistoryResult holding a list of records. callAPI fills a URL template with the encrypted
 * card info, the paging and filter values from TransactionHistoryReqParams and userIdentityType.
 * It adds masterAccountId when one was given and issues an HTTPS GET, using a keystore from the
 * bundled server certificate. responseHandler maps result_code onto HistoryResultCode and copies
 * the messages. On success only, it also reads the paging keys and turns each transaction element
 * into a Record. callAPI converts timeouts and other request failures into result codes.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.HistoryResult;
import com.dortenor.tapandgo.api.model.TransactionHistoryReqParams;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HistoryAPI extends AbstractAPI {
	
	// result codes
	protected static final String RESULT_CODE_REJECTED_BY_FD = "1999";
	protected static final String RESULT_CODE_ACCOUNT_NO_ACTIVE_CARD_EXCEPTION = "1E05";
	protected static final String RESULT_CODE_ACCOUNT_NO_ACTIVE_SIM_EXCEPTION = "1E06";
	protected static final String RESULT_CODE_ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION = "1E07";
	protected static final String RESULT_CODE_INPUT_VALUE_NOT_COMPETED = "1997";
	protected static final String RESULT_CODE_PROFILE_NOT_FOUND_IMSI = "1E01";
	protected static final String RESULT_CODE_PROFILE_NOT_MATCH_MASKEDPAN = "1E02";
	protected static final String RESULT_CODE_PSG_NO_RESPONSE = "0444";
	
	/**
	 * Absolute paths for paging data, read only when result_code is "0"; txn_file, first_key and
	 * last_key match the txnFile, firstKey and lastKey request parameters.
	 */
	public static final String RESULT_XPATH_HAVE_NEXT = "/result/have_next";
	public static final String RESULT_XPATH_HAVE_PREV = "/result/have_prev";
	public static final String RESULT_XPATH_TXN_FILE = "/result/txn_file";
	public static final String RESULT_XPATH_FIRST_KEY = "/result/first_key";
	public static final String RESULT_XPATH_LAST_KEY = "/result/last_key";
	public static final String RESULT_XPATH_TRANS_LIST = "/result/history/transaction";
	/**
	 * Unlike the paths above, these are bare element names, compared with the names of each
	 * transaction's child elements rather than evaluated as XPath.
	 */
	public static final String RESULT_XPATH_TRANS_DATE = "trans_date";
	public static final String RESULT_XPATH_POST_DATE = "post_date";
	public static final String RESULT_XPATH_FOREIGN_AMOUNT = "foreign_amount";
	public static final String RESULT_XPATH_FOREIGN_CURRENCY = "foreign_currency";
	public static final String RESULT_XPATH_LOCAL_AMOUNT = "local_amount";
	public static final String RESULT_XPATH_LOCAL_CURRENCY = "local_currency";
	public static final String RESULT_XPATH_DESCRIPTION = "description";
	public static final String RESULT_XPATH_TRANS_TYPE = "trans_type";
	public static final String RESULT_XPATH_DC_INDI = "dc_indi";
	public static final String RESULT_XPATH_TOPUP_TYPE = "topup_type";
	public static final String RESULT_XPATH_REFERENCE_NUMBER = "reference_number";

	private TransactionHistoryReqParams transHisReqParams;
    /**
     * Null unless the four-argument constructor is used; when set, it is appended to the URL as
     * masterAccountId.
     */
    private String masterAccountId;
    /**
     * Placed in the URL path right after card/.
     */
    private String encryptInfo;

    public HistoryAPI(String userIdentityType, String encryptInfo, TransactionHistoryReqParams reqParams) {
        // userIdentityType is inherited from AbstractAPI; it is sent as the last templated query
        // parameter.
        this.userIdentityType = userIdentityType;
        this.encryptInfo = encryptInfo;
        this.transHisReqParams = reqParams;
    }

    public HistoryAPI(String userIdentityType, String encryptInfo, TransactionHistoryReqParams reqParams, String accountId) {
        this.userIdentityType = userIdentityType;
        this.encryptInfo = encryptInfo;
        this.transHisReqParams = reqParams;
        this.masterAccountId = accountId;
    }
	
	@Override
	protected HistoryResult responseHandler(HttpResponse httpResp) {
		// Stays null only when httpResp is null; otherwise a result is always returned, possibly
		// with only some fields set.
		HistoryResult historyResult = null;
		
		if (httpResp != null) {
			try {
				historyResult = new HistoryResult();
				String xml = EntityUtils.toString(httpResp.getEntity());
				
				Log.d("testing", "TransactionHistoryResponse, xml: "+ xml);

				// result_code sits directly under /result, while the messages are under
				// /result/messages.
				String respResultCode = XmlUtilities.getNodeValueByXPath(xml, "/result/result_code");
                historyResult.setResponseResultCode(respResultCode);
				
				// Each listed code maps to its own HistoryResultCode; any unlisted value gives
				// UNEXPECTED_ERROR, and a missing code does too.
				if (respResultCode != null) {
					if ("0".equals(respResultCode)) {
						Log.d("testing", "request success");
						
                        historyResult.setResultCode(HistoryResult.HistoryResultCode.SUCCESS);
					}
					else if ("0400".equals(respResultCode)) {
                        historyResult.setResultCode(HistoryResult.HistoryResultCode.BAD_REQUEST);
					}
					else if ("0404".equals(respResultCode)) {
                        historyResult.setResultCode(HistoryResult.HistoryResultCode.NOT_FOUND);
					}
					else if (RESULT_CODE_PSG_NO_RESPONSE.equals(respResultCode)) {
                        historyResult.setResultCode(HistoryResult.HistoryResultCode.PSG_NO_RESPONSE);
					}
					else if (RESULT_CODE_PROFILE_NOT_FOUND_IMSI.equals(respResultCode)) {
                        historyResult.setResultCode(HistoryResult.HistoryResultCode.PROFILE_NOT_FOUND_IMSI);
					}
					else if (RESULT_CODE_PROFILE_NOT_MATCH_MASKEDPAN.equals(respResultCode)) {
                        historyResult.setResultCode(HistoryResult.HistoryResultCode.PROFILE_NOT_MATCH_MASKEDPAN);
					}
					else if (RESULT_CODE_INPUT_VALUE_NOT_COMPETED.equals(respResultCode)) {
                        historyResult.setResultCode(HistoryResult.HistoryResultCode.INPUT_VALUE_NOT_COMPETED);
					}
					else if (RESULT_CODE_ACCOUNT_NO_ACTIVE_CARD_EXCEPTION.equals(respResultCode)) {
                        historyResult.setResultCode(HistoryResult.HistoryResultCode.ACCOUNT_NO_ACTIVE_CARD_EXCEPTION);
					}
					else if (RESULT_CODE_ACCOUNT_NO_ACTIVE_SIM_EXCEPTION.equals(respResultCode)) {
                        historyResult.setResultCode(HistoryResult.HistoryResultCode.ACCOUNT_NO_ACTIVE_SIM_EXCEPTION);
					}
					else if (RESULT_CODE_ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION.equals(respResultCode)) {
                        historyResult.setResultCode(HistoryResult.HistoryResultCode.ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION);
					}
					else if (RESULT_CODE_REJECTED_BY_FD.equals(respResultCode)) {
                        historyResult.setResultCode(HistoryResult.HistoryResultCode.REJECTED_BY_FD);
					}
					else {
						Log.e("testing", "result_code unexpected: "+ respResultCode);
                        historyResult.setResultCode(HistoryResult.HistoryResultCode.UNEXPECTED_ERROR);
					}
				}
				else {
					Log.e("testing", "result_code is null");
                    historyResult.setResultCode(HistoryResult.HistoryResultCode.UNEXPECTED_ERROR);
				}
				
				// messages
                historyResult.setChiMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/messages/chi_msg"));
                historyResult.setEngMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/messages/eng_msg"));
                historyResult.setInternalMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/messages/internal"));
				
				// Paging fields and records are parsed only on success; on any other code
				// setRecordList is never called.
				if ("0".equals(respResultCode)) {
					// have_next
                    historyResult.setHaveNext(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_HAVE_NEXT));
					
					// have_prev
                    historyResult.setHavePrev(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_HAVE_PREV));
					
					// txn_file
                    historyResult.setTxnFile(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_TXN_FILE));
					
					// first_key
                    historyResult.setFirstKey(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_FIRST_KEY));
					
					// last_key
                    historyResult.setLastKey(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_LAST_KEY));

					// records
					List<HistoryResult.Record> recordList = new ArrayList<HistoryResult.Record>();
					// Each /result/history/transaction element becomes one Record, in document
					// order.
					NodeList transactionList = XmlUtilities.getNodeListByXPath(xml, RESULT_XPATH_TRANS_LIST);
				
					for (int i = 0; i < transactionList.getLength(); ++i) {
						Element transactionElement = (Element)transactionList.item(i);
                        // Record is an inner class, so it is created through this HistoryResult
                        // instance.
                        HistoryResult.Record record = historyResult.new Record();
						
						// Children are matched by name rather than by XPath; the ELEMENT_NODE
						// check skips whitespace text and other non-element nodes.
						NodeList recordNodeList = transactionElement.getChildNodes();
		
						for (int j = 0; j < recordNodeList.getLength(); ++j) {
							Node recordNode = recordNodeList.item(j);
							
							if (recordNode.getNodeType() == Node.ELEMENT_NODE) {
								String nodeName = recordNode.getNodeName();
								String nodeValue;
								Node firstChildNode = recordNode.getFirstChild();
								
								// An empty element such as <description/> has no first child, so
								// that field stays unset rather than becoming an empty string.
								// Element names not in the list below are ignored.
								if (firstChildNode != null) {
									nodeValue = recordNode.getFirstChild().getNodeValue();
									
									if (RESULT_XPATH_TRANS_DATE.equals(nodeName)) {
										record.setTransDate(nodeValue);
									}
									else if (RESULT_XPATH_POST_DATE.equals(nodeName)) {
										record.setPostDate(nodeValue);
									}
									else if (RESULT_XPATH_FOREIGN_AMOUNT.equals(nodeName)) {
										record.setForeignAmout(nodeValue);
									}
									else if (RESULT_XPATH_FOREIGN_CURRENCY.equals(nodeName)) {
										record.setForeignCurrency(nodeValue);
									}
									else if (RESULT_XPATH_LOCAL_AMOUNT.equals(nodeName)) {
										record.setLocalAmount(nodeValue);
									}
									else if (RESULT_XPATH_LOCAL_CURRENCY.equals(nodeName)) {
										record.setLocalCurrency(nodeValue);
									}
									else if (RESULT_XPATH_DESCRIPTION.equals(nodeName)) {
										record.setDescription(nodeValue);
									}
									else if (RESULT_XPATH_TRANS_TYPE.equals(nodeName)) {
										record.setTransType(nodeValue);
									}
									else if (RESULT_XPATH_DC_INDI.equals(nodeName)) {
										record.setDcIndi(nodeValue);
									}
									else if (RESULT_XPATH_TOPUP_TYPE.equals(nodeName)) {
										record.setTopupType(nodeValue);
									}
									else if (RESULT_XPATH_REFERENCE_NUMBER.equals(nodeName)) {
										record.setReferenceNumber(nodeValue);
									}
								}
							}
						}
						
						// Added even if no known child was found, so an empty transaction element
						// yields a Record with every field unset.
						recordList.add(record);
					}
					
					historyResult.setRecordList(recordList);
				}
				
			} catch (Exception e) {
				Log.e("testing", "unexpected exception occurs", e);
				// A timeout while reading the body arrives here as SocketTimeoutException; any
				// other failure, including XML parsing errors, becomes UNEXPECTED_ERROR. Values
				// already set before the failure stay in the result.
				if (e instanceof SocketTimeoutException) {
					historyResult.setResultCode(HistoryResult.HistoryResultCode.SOCKET_TIMEOUT);
				} else {
					historyResult.setResultCode(HistoryResult.HistoryResultCode.UNEXPECTED_ERROR);
				}
			}
		}
		
		return historyResult;
	}

	@Override
	public HistoryResult callAPI(Context context) {
		HistoryResult historyResult;
		if (isInternetConnected(context)) {
			
			Log.d("testing", "HistoryResult callAPI userIdentityType = " + userIdentityType);
			
			// Fourteen %s slots are filled in order: encryptInfo, then twelve values from
			// transHisReqParams, then userIdentityType. String.format inserts each value as is, so
			// a rowPerPage of 10 gives rowPerPage=10, and a null value becomes the text "null".
			String urlTemplate = "https://payments.example/wallet/card/%s/transactionHistory?rowPerPage=%s&startTime=%s&endTime=%s&noOfTrans=%s&transType=%s&pagingAction=%s&txnFile=%s&firstKey=%s&lastKey=%s&order=%s&os=%s&osVer=%s&userIdentityType=%s";

			String url = String.format(urlTemplate, encryptInfo, transHisReqParams.getRowPerPage(), transHisReqParams.getStartTime(),
                    transHisReqParams.getEndTime(), transHisReqParams.getNoOfTrans(), transHisReqParams.getTransType(), transHisReqParams.getPagingAction(), transHisReqParams.getTxnFile(),
                    transHisReqParams.getFirstKey(), transHisReqParams.getLastKey(), transHisReqParams.getOrder(), transHisReqParams.getOs(),
                    transHisReqParams.getOsVer(), userIdentityType);

			// Appended after userIdentityType only when present, so the two-constructor forms
			// differ only in this trailing parameter.
			if (masterAccountId != null) {
				url += "&masterAccountId=" + masterAccountId;
			}

			Log.d("testing", url);
			
			try {
				// Unlike the signed POST used for cash-in ids, this is an unsigned GET; the
				// keystore is built from R.raw.server_cert and the stored password.
				HttpResponse httpResp = HttpUtilities.executeHttpGet(url, HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.server_cert), CommonUtilities.retrieveHttpKeystorePassword()));
                historyResult = responseHandler(httpResp);
			} catch (SocketTimeoutException e) {
				Log.e("testing", "HistoryResult unexpected exception occurs", e);
                historyResult = new HistoryResult();
                historyResult.setResultCode(HistoryResult.HistoryResultCode.SOCKET_TIMEOUT);
			} catch (ConnectTimeoutException e) {
				Log.e("testing", "HistoryResult unexpected exception occurs", e);
                historyResult = new HistoryResult();
                historyResult.setResultCode(HistoryResult.HistoryResultCode.CONNECTION_TIMEOUT);
			} catch (Exception e) {
				// The exception message is copied into all three message fields, so the caller
				// still has text to display.
				e.printStackTrace();
				String errMsg = e.getMessage();
                historyResult = new HistoryResult();
                historyResult.setResultCode(HistoryResult.HistoryResultCode.UNEXPECTED_ERROR);
                historyResult.setEngMsg(errMsg);
                historyResult.setChiMsg(errMsg);
                historyResult.setInternalMsg(errMsg);
			} finally {
				// Runs on every path of the try, so the HttpUtilities connection is closed before
				// returning.
				HttpUtilities.closeConnection();
			}
		} else {
			// No request is made without connectivity; only the NO_INTERNET code is set.
			historyResult = new HistoryResult();
            historyResult.setResultCode(HistoryResult.HistoryResultCode.NO_INTERNET);
		}
		
		return historyResult;
	}

}
