/*
 * Fetches the list of banks from the server and turns the XML reply into a GetBankListResult.
 * callAPI signs the os, OS version and timestamp parameters, posts them over a connection built
 * from a keystore in the app's raw resources, and passes the response to responseHandler.
 * responseHandler records the HTTP status and server result code, maps the code to a ResultCode
 * and, on success, converts each bank element through nodeListToBankList. The timestamp fixed by
 * either constructor is the one sent and signed.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.Bank;
import com.dortenor.tapandgo.api.model.GetBankListResult;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.TextUtil;

import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GetBankListApi extends AbstractApiV2 {

    protected static final String RESULT_CODE_NO_OFFER_LIST_AVAILABLE_FOR_THIS_OS         = "4A01";
    protected static final String RESULT_CODE_PAS_NO_RESPONSE 							= "0447";
    protected static final String RESULT_CODE_MISSING_REQUIRED_PARAMS 					= "4997";
    protected static final String RESULT_CODE_SIGNATURE_DOES_NOT_MATCH 				    = "4999";
    protected static final String RESULT_CODE_SERVER_ENCOUNTERED_ERROR 			        = "4998";
    protected static final String RESULT_CODE_INVALID_CARD_INFO_FORMAT 					= "4995";
    protected static final String RESULT_CODE_INCORRECT_MSISDN_FORMAT 					= "4996";
    private static final String ACCOUNT_BASED_YES                                       = "Y";
    private static final String ACCOUNT_BASED_NO                                        = "N";

    /**
     * Child element names of each bank element, compared against every child node's name in
     * nodeListToBankList.
     */
    private static final String			RESULT_KEY_MERCHANT_ID			= "merchantId";
    private static final String			RESULT_KEY_BIC			  = "bic";
    private static final String			RESULT_KEY_BANK_NAME_EN  	  = "bankNameEn";
    private static final String			RESULT_KEY_BANK_NAME_CH  = "bankNameCh";

    public static final String			REQ_PARM_KEY_CARD			= "card";
    public static final String			REQ_PARM_KEY_APP_VER			= "appVer";

    private String 				encryptCardInfo;
    private String 				type;

    /**
     * The second path selects each bank element under banks in document order; those are the nodes
     * that become Bank objects.
     */
    private static final String RESULT_XPATH_RESULT_BANK_LIST = "/result/content/payload/banks";
    private static final String RESULT_XPATH_RESULT_BANK_LIST_ITEM = "/result/content/payload/banks/bank";

    /**
     * Only the timestamp is set; it is captured here and reused on every callAPI call of this
     * instance.
     */
    public GetBankListApi() {
        timestamp = "" + new Date().getTime();
    }
    public GetBankListApi(String  encryptCardInfo,String  type) {
        timestamp = "" + new Date().getTime();
        this.encryptCardInfo = encryptCardInfo;
        this.type = type;
    }

    /**
     * Reads the body once into a string, since the entity can be consumed only once, and answers
     * every lookup by XPath on it. The HTTP status and server result code are stored before the
     * code is mapped, so they are present even for error codes.
     */
    @Override
    protected GetBankListResult responseHandler(HttpResponse httpResponse) {
        GetBankListResult result = null;

        if( httpResponse != null ){
            try {
                result = new GetBankListResult();

                String xml = EntityUtils.toString(httpResponse.getEntity());

                Log.d("testing", "GetBankListResult, xml: "+xml);
                result.setHttpResultCode(httpResponse.getStatusLine().getStatusCode());

                String result_code = XmlUtilities.getNodeValueByXPath(xml, "/result/content/resultCode");
                Log.d("testing", "GetBankListResult, resultcode "+result_code);
                result.setResponseResultCode(result_code);

                if( result_code != null ){
                    // Exact string comparison: "0" is success, "0404" NOT_FOUND, "0400"
                    // BAD_REQUEST; any other value, for example "00", becomes UNEXPECTED_ERROR.
                    if( result_code.equals("0") ){
                        Log.d("testing", "GetBankListResult, request success");
                        result.setResultCode(GetBankListResult.ResultCode.SUCCESS);
                        XmlUtilities.getNodeListByXPath(xml,RESULT_XPATH_RESULT_BANK_LIST);
                        result.setBanks(nodeListToBankList(XmlUtilities.getNodeListByXPath(xml,RESULT_XPATH_RESULT_BANK_LIST_ITEM)));
                    }else if( result_code.equals("0404") ){
                        result.setResultCode(GetBankListResult.ResultCode.NOT_FOUND);
                    }else if( result_code.equals("0400") ){
                        result.setResultCode(GetBankListResult.ResultCode.BAD_REQUEST);
                    }else{
                        Log.e("testing", "GetBankListResult, result_code unexpected: "+result_code);
                        result.setResultCode(GetBankListResult.ResultCode.UNEXPECTED_ERROR);
                    }
                }else{
                    Log.e("testing", "GetBankListResult, result_code is null");
                    result.setResultCode(GetBankListResult.ResultCode.UNEXPECTED_ERROR);
                }

                // Messages are read for every result code, so an error result can still carry
                // server text.
                result.setChiMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/chiMsg"));
                result.setEngMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/engMsg"));
                result.setInternalMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/internal"));

            } catch (Exception e) {
                // Every exception, a read timeout included, is reported as UNEXPECTED_ERROR here;
                // callAPI's timeout catches only see failures from loading the keystore or sending
                // the request.
                Log.e("testing", "GetBankListResult, unexpected exception occurs", e);
                result.setResultCode(GetBankListResult.ResultCode.UNEXPECTED_ERROR);
            }
        }

        // This is null only when httpResponse is null. A parse failure is logged and returns the
        // partly filled result, marked as an unexpected error.
        return result;
    }

    @Override
    public GetBankListResult callAPI(final Context context) {
        GetBankListResult result = null;

        // Without a connection no request is sent and only NO_INTERNET is set.
        if( isInternetConnected(context)==true ){
            // Only os, osVer and timestamp are signed, in this order; sign is appended after
            // buildSign so it is not part of its own input.
            List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
            parameters.add(new BasicNameValuePair("os", "A"));
            parameters.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
            parameters.add(new BasicNameValuePair("timestamp", timestamp));

            String sign = buildSign(parameters);
            parameters.add(new BasicNameValuePair("sign", sign));

            String url = "https://wallet.example/walletmt/cashin/getMtBankList";
            Log.d("testing", url);

            try {
                // The raw server_cert resource and the stored keystore password build the keystore
                // that the POST connection uses.
                InputStream keyStore = context.getResources().openRawResource(R.raw.server_cert);
                HttpResponse httpResponse = HttpUtilities.executeHttpPost(url, parameters, HttpUtilities.getKeyStore(keyStore, CommonUtilities.retrieveHttpKeystorePassword()));
                // responseHandler catches its own exceptions, so the catches below handle only
                // failures from the keystore or the POST itself.
                result = responseHandler(httpResponse);
            } catch (SocketTimeoutException e) {
                result = new GetBankListResult();
                result.setResultCode(GetBankListResult.ResultCode.SOCKET_TIMEOUT);
            } catch (ConnectTimeoutException e) {
                result = new GetBankListResult();
                result.setResultCode(GetBankListResult.ResultCode.CONNECTION_TIMEOUT);
            } catch (Exception e) {
                e.printStackTrace();
                // getMessage may return null; whatever it returns is copied into all three message
                // fields so callers have some text to show.
                String exceptionMsg = e.getMessage();
                result = new GetBankListResult();
                result.setResultCode(GetBankListResult.ResultCode.UNEXPECTED_ERROR);
                result.setEngMsg(exceptionMsg);
                result.setChiMsg(exceptionMsg);
                result.setInternalMsg(exceptionMsg);
            }finally{
                // make sure connection is closed in any circumstance
                HttpUtilities.closeConnection();
            }
        }else{
            result = new GetBankListResult();
            result.setResultCode(GetBankListResult.ResultCode.NO_INTERNET);
        }

        return result;
    }

    /**
     * Converts each bank element into a Bank, keeping document order, by matching child node
     * names. Text nodes and unknown children match nothing and are skipped, an absent child leaves
     * its value null, and a repeated child keeps the last value. An empty node list gives an empty
     * list.
     */
    private List<Bank> nodeListToBankList(NodeList nodeList) {
        // Initialize parameters
        int banksLength = nodeList.getLength();

        List<Bank> bankList = new ArrayList<Bank>();

            for (int i = 0; i < banksLength; i++) {
            Node node = nodeList.item(i);

            NodeList bankChildList = node.getChildNodes();
            String   mrchtId		= null;
            String   bic		    = null;
            String   bankNameEn   	= null;
            String   bankNameCh = null;
            for (int i2 = 0, length2 = bankChildList.getLength(); i2 < length2; i2++) {
                Node bankAccountChildNode = bankChildList.item(i2);
                if (TextUtil.stringEquals(RESULT_KEY_MERCHANT_ID, bankAccountChildNode.getNodeName())) {
                    mrchtId = bankAccountChildNode.getTextContent();
                } else if (TextUtil.stringEquals(RESULT_KEY_BIC, bankAccountChildNode.getNodeName())) {
                    bic = bankAccountChildNode.getTextContent();
                } else if (TextUtil.stringEquals(RESULT_KEY_BANK_NAME_EN, bankAccountChildNode.getNodeName())) {
                    bankNameEn = bankAccountChildNode.getTextContent();
                } else if (TextUtil.stringEquals(RESULT_KEY_BANK_NAME_CH, bankAccountChildNode.getNodeName())) {
                    bankNameCh = bankAccountChildNode.getTextContent();
                }
            }
            // The constructor receives the English name first, then the merchant id, then the BIC,
            // which differs from the order the children are scanned above.
            Bank bank = new Bank(bankNameEn,mrchtId,bic);
                bankList.add(bank);
        }

        return bankList;
    }
}
