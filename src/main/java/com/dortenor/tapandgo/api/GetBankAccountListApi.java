/*
 * Requests the bank accounts registered for an encrypted card from the server and turns the signed
 * XML reply into a GetBankAccountListResult. The constructor captures the card data, a type and a
 * timestamp. callAPI builds signed POST parameters from them, sends the request over a connection
 * built from a keystore in the app's raw resources, and hands the response to responseHandler.
 * responseHandler rejects the reply unless its content matches its signature, then maps the result
 * code and, on success, reads the device key and converts each bankAccount element through
 * nodeListToBankAccountList. Failures of the request are reported through the result code rather
 * than thrown.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.BankAccount;
import com.dortenor.tapandgo.api.model.GetBankAccountListResult;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;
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

public class GetBankAccountListApi extends AbstractApiV2 {

    protected static final String RESULT_CODE_NO_OFFER_LIST_AVAILABLE_FOR_THIS_OS 		= "4A01";
    protected static final String RESULT_CODE_PAS_NO_RESPONSE 							= "0447";
    /**
     * responseHandler maps this code to ResultCode.NO_REGISTRATION.
     */
    protected static final String RESULT_CODE_NO_REGISTRATION 							= "MA001";
    protected static final String RESULT_CODE_MISSING_REQUIRED_PARAMS 					= "4997";
    protected static final String RESULT_CODE_SIGNATURE_DOES_NOT_MATCH 			        = "4999";
    protected static final String RESULT_CODE_SERVER_ENCOUNTERED_ERROR 			        = "4998";
    protected static final String RESULT_CODE_INVALID_CARD_INFO_FORMAT 					= "4995";
    protected static final String RESULT_CODE_INCORRECT_MSISDN_FORMAT 					= "4996";
    /**
     * Only the exact text "Y" in an absa element becomes true; any other text becomes false.
     */
    private static final String ACCOUNT_BASED_YES                                       = "Y";
    private static final String ACCOUNT_BASED_NO                                        = "N";

    /**
     * Child element names of each bankAccount element; nodeListToBankAccountList compares every
     * child node's name against these to decide which value it fills.
     */
    private static final String			RESULT_KEY_MERCHANT_ID			= "merchantId";
    private static final String			RESULT_KEY_MAPPING_ID			= "mappingId";
    private static final String			RESULT_KEY_ACC_NICK_NAME			= "accNickName";
    private static final String			RESULT_KEY_BANK_NAME_EN		= "bankNameEn";
    private static final String			RESULT_KEY_BANK_ACCT_NUM			= "bankAcctNum";
    private static final String			RESULT_KEY_SHORT_NAME		= "shortName";
    private static final String			RESULT_KEY_ABSA			= "absa";
    private static final String			RESULT_KEY_DEVICE_ID			= "deviceId";
    private static final String			RESULT_KEY_DEBICE_IP			= "deviceIp";

    /**
     * Request parameter names; callAPI sends the card data and type under the first two keys.
     */
    public static final String			REQ_PARM_KEY_CARD			= "card";
    public static final String			REQ_PARM_KEY_TYPE			= "type";
    public static final String			REQ_PARM_KEY_APP_VER			= "appVer";


    /**
     * Both paths are read only when the result code is "0"; the second selects every bankAccount
     * element in document order.
     */
    protected static final String RESULT_XPATH_DEVICE_KEY = "/result/content/payload/deviceKey";
    protected static final String RESULT_XPATH_BANK_ACCOUNT_LIST = "/result/content/payload/bankAccounts/bankAccount";

    /**
     * Set once in the constructor and sent unchanged as the card and type request parameters.
     */
    private String 				encryptCardInfo;
    private String 				type;

    public GetBankAccountListApi(String  encryptCardInfo,String  type) {
        // The timestamp is fixed when the object is built, so callAPI sends and signs this same
        // value on each call; a reused instance repeats the same timestamp.
        timestamp = "" + new Date().getTime();
        this.encryptCardInfo = encryptCardInfo;
        this.type = type;
    }

    /**
     * Reads the body once into a string and answers every later lookup by XPath or tag search on
     * that string, since the entity can be consumed only once. The signature is checked before
     * anything else is stored.
     */
    @Override
    protected GetBankAccountListResult responseHandler(HttpResponse httpResponse) {
        GetBankAccountListResult result = null;

        if( httpResponse != null ){
            try {
                result = new GetBankAccountListResult();

                String xml = EntityUtils.toString(httpResponse.getEntity());

                Log.d("testing", "GetBankAccountListResult, xml: "+xml);
                // The signature is computed over the raw text of the content element, as returned
                // by the inherited getXmlTagContent, and compared without regard to case with the
                // sign element.
                String content = getXmlTagContent(xml, "content");
                String sign = XmlUtilities.getNodeValueByXPath(xml, "/result/sign");
                String tempSign = CryptoServices.generateHmacSha512Signature(content);

                // verify the signature from the body with the sign field
                if (StringUtilities.isNullOrTrimmedEmpty(content) || StringUtilities.isNullOrTrimmedEmpty(sign) ||
                        tempSign == null || !tempSign.equalsIgnoreCase(sign)) {
                    // A missing content, a missing sign, a failed signature computation or a
                    // mismatch all end here before the HTTP status, result code or messages are
                    // set, so such a result carries only SIGNATURE_NOT_MATCH.
                    result.setResultCode(GetBankAccountListResult.ResultCode.SIGNATURE_NOT_MATCH);
                    return result;
                }
                result.setHttpResultCode(httpResponse.getStatusLine().getStatusCode());

                String result_code = XmlUtilities.getNodeValueByXPath(xml, "/result/content/resultCode");
                Log.d("testing", "GetBankAccountListResult, resultcode "+result_code);
                result.setResponseResultCode(result_code);

                // Codes are compared as exact strings: "0" is success, "0404" NOT_FOUND, "0400"
                // BAD_REQUEST and the registration code NO_REGISTRATION; anything else, for
                // example "0000", falls to UNEXPECTED_ERROR.
                if( result_code != null ){
                    if( result_code.equals("0") ){
                        Log.d("testing", "GetBankAccountListResult, request success");
                        result.setResultCode(GetBankAccountListResult.ResultCode.SUCCESS);
                        // On success the device key is stored together with the account list taken
                        // from the same signed reply.
                        result.setDeviceKey(XmlUtilities.getNodeValueByXPath(xml, RESULT_XPATH_DEVICE_KEY));
                        NodeList nodeList = XmlUtilities.getNodeListByXPath(xml, RESULT_XPATH_BANK_ACCOUNT_LIST);
                        result.setBankAccounts(nodeListToBankAccountList(nodeList));
                    }else if( result_code.equals("0404") ){
                        result.setResultCode(GetBankAccountListResult.ResultCode.NOT_FOUND);
                    }else if( result_code.equals("0400") ){
                        result.setResultCode(GetBankAccountListResult.ResultCode.BAD_REQUEST);
                    }else if( result_code.equals(RESULT_CODE_NO_REGISTRATION) ){
                        result.setResultCode(GetBankAccountListResult.ResultCode.NO_REGISTRATION);
                    }else{
                        Log.e("testing", "GetBankAccountListResult, result_code unexpected: "+result_code);
                        result.setResultCode(GetBankAccountListResult.ResultCode.UNEXPECTED_ERROR);
                    }
                }else{
                    Log.e("testing", "GetBankAccountListResult, result_code is null");
                    result.setResultCode(GetBankAccountListResult.ResultCode.UNEXPECTED_ERROR);
                }

                // The messages of a signed reply are read for every result code, so an error result
                // can still carry text to show.
                result.setChiMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/chiMsg"));
                result.setEngMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/engMsg"));
                result.setInternalMsg(XmlUtilities.getNodeValueByXPath(xml, "/result/content/internal"));

            } catch (Exception e) {
                Log.e("testing", "GetBankAccountListResult, unexpected exception occurs", e);
                // A timeout while reading the body lands here, because this catch takes every
                // exception raised during parsing; callAPI's own timeout catches only see failures
                // from loading the keystore or sending the request.
                if (e instanceof SocketTimeoutException) {
                    result.setResultCode(GetBankAccountListResult.ResultCode.SOCKET_TIMEOUT);
                } else {
                    result.setResultCode(GetBankAccountListResult.ResultCode.UNEXPECTED_ERROR);
                }
            }
        }

        // This is null only when httpResponse is null. If parsing fails part way, the exception is
        // logged and the partly filled result is returned with SOCKET_TIMEOUT or UNEXPECTED_ERROR.
        return result;
    }

    @Override
    public GetBankAccountListResult callAPI(final Context context) {
        GetBankAccountListResult result = null;

        // Without a connection no request is made and the result carries only NO_INTERNET.
        if( isInternetConnected(context)==true ){
            // The card, type, os, osVer and timestamp parameters are signed in this order; sign is
            // appended after buildSign so it is not part of its own input.
            List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
            parameters.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, encryptCardInfo));
            parameters.add(new BasicNameValuePair(REQ_PARM_KEY_TYPE, type));
            parameters.add(new BasicNameValuePair("os", "A"));
            parameters.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
            parameters.add(new BasicNameValuePair("timestamp", timestamp));

            String sign = buildSign(parameters);
            parameters.add(new BasicNameValuePair("sign", sign));

            String url = "https://wallet.example/walletmt/cashin/getBankAccReg";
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
                result = new GetBankAccountListResult();
                result.setResultCode(GetBankAccountListResult.ResultCode.SOCKET_TIMEOUT);
            } catch (ConnectTimeoutException e) {
                result = new GetBankAccountListResult();
                result.setResultCode(GetBankAccountListResult.ResultCode.CONNECTION_TIMEOUT);
            } catch (Exception e) {
                e.printStackTrace();
                // getMessage may return null; whatever it returns is copied into all three message
                // fields so callers have some text to show.
                String exceptionMsg = e.getMessage();
                result = new GetBankAccountListResult();
                result.setResultCode(GetBankAccountListResult.ResultCode.UNEXPECTED_ERROR);
                result.setEngMsg(exceptionMsg);
                result.setChiMsg(exceptionMsg);
                result.setInternalMsg(exceptionMsg);
            }finally{
                // make sure connection is closed in any circumstance
                HttpUtilities.closeConnection();
            }
        }else{
            result = new GetBankAccountListResult();
            result.setResultCode(GetBankAccountListResult.ResultCode.NO_INTERNET);
        }

        return result;
    }

    /**
     * Converts each bankAccount element into a BankAccount, keeping document order. Children are
     * matched by node name, so whitespace text nodes (named "#text") and unknown elements match
     * nothing and are skipped. A missing child leaves its value null and a repeated child
     * overwrites the earlier value. For example <absa>N</absa> gives false, while an element with
     * no absa child gives null.
     */
    private List<BankAccount> nodeListToBankAccountList(NodeList nodeList) {
        // Initialize parameters
        List<BankAccount> bankAccountList = new ArrayList<BankAccount>();

        // Loop through all nodes inside nodeList
        for (int i = 0, length = nodeList.getLength(); i < length; i++) {
            Node node = nodeList.item(i);

            NodeList bankAccountChildList = node.getChildNodes();
            String   merchantId		= null;
            String   mappingId		= null;
            String   accNickName		= null;
            String   bankNameEn   	= null;
            String   bankAcctNum = null;
            String  shortName = null;
            Boolean absa = null;
            String  deviceId = null;
            String  deviceIp = null;

            for (int i2 = 0, length2 = bankAccountChildList.getLength(); i2 < length2; i2++) {
                Node bankAccountChildNode = bankAccountChildList.item(i2);
                if (TextUtil.stringEquals(RESULT_KEY_MERCHANT_ID, bankAccountChildNode.getNodeName())) {
                    merchantId = bankAccountChildNode.getTextContent();
                } else if (TextUtil.stringEquals(RESULT_KEY_MAPPING_ID, bankAccountChildNode.getNodeName())) {
                    mappingId = bankAccountChildNode.getTextContent();
                } else if (TextUtil.stringEquals(RESULT_KEY_ACC_NICK_NAME, bankAccountChildNode.getNodeName())) {
                    accNickName = bankAccountChildNode.getTextContent();
                } else if (TextUtil.stringEquals(RESULT_KEY_BANK_NAME_EN, bankAccountChildNode.getNodeName())) {
                    bankNameEn = bankAccountChildNode.getTextContent();
                } else if (TextUtil.stringEquals(RESULT_KEY_BANK_ACCT_NUM, bankAccountChildNode.getNodeName())) {
                    bankAcctNum = bankAccountChildNode.getTextContent();
                } else if (TextUtil.stringEquals(RESULT_KEY_SHORT_NAME, bankAccountChildNode.getNodeName())) {
                    shortName = bankAccountChildNode.getTextContent();
                } else if (TextUtil.stringEquals(RESULT_KEY_ABSA, bankAccountChildNode.getNodeName())) {
                    absa = TextUtil.stringEquals(bankAccountChildNode.getTextContent(), ACCOUNT_BASED_YES)?Boolean.valueOf(true):Boolean.valueOf(false);
                } else if (TextUtil.stringEquals(RESULT_KEY_DEVICE_ID, bankAccountChildNode.getNodeName())) {
                    deviceId = bankAccountChildNode.getTextContent();
                } else if (TextUtil.stringEquals(RESULT_KEY_DEBICE_IP, bankAccountChildNode.getNodeName())) {
                    deviceIp = bankAccountChildNode.getTextContent();
                }
            }
            BankAccount bankAccount = new BankAccount(merchantId,mappingId,accNickName,bankNameEn,bankAcctNum,shortName,absa,deviceId,deviceIp);
            bankAccountList.add(bankAccount);
        }

        return bankAccountList;
    }
}
