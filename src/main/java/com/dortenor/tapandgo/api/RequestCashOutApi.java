/*
 * Requests a cash-out by posting signed form pairs to the wallet service's cash-out endpoint and
 * mapping the XML reply to a NormalResult. Two constructors fill different field sets: the first
 * takes a mappingId, the second takes an account number and nickname, and both stamp the inherited
 * timestamp. callAPI and callAPIForThirdAccount each build their own parameter list, sign it with
 * the inherited buildSign, append the signature, post to the same endpoint over HTTPS and share
 * responseHandler for parsing. The two send methods differ only in which pairs they add and in
 * what order. In both, timeouts, other exceptions and lack of connectivity become result codes.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.NormalResult;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import java.net.SocketTimeoutException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class RequestCashOutApi extends AbstractApiV2 {

    public static final String REQ_PARM_KEY_APP_VER = "appVer";
    public static final String REQ_PARM_KEY_CARD = "card";
    public static final String REQ_PARM_KEY_SN = "serial";
    public static final String REQ_PARM_KEY_MERCHANT_ID = "merchantId";
    public static final String REQ_PARM_KEY_MAPPING_ID = "mappingId";
    public static final String REQ_PARM_KEY_AMOUNT = "amount";
    public static final String REQ_PARM_KEY_TRANS_ID = "transId";
    public static final String REQ_PARM_KEY_PURPOSE = "purpose";
    public static final String REQ_PARM_KEY_CASH_OUT_TYPE = "cashOutType";
    public static final String REQ_PARM_KEY_STORE_BANK_ACC = "storeBankAcc";
    public static final String REQ_PARM_KEY_CRYOTOGRAM = "cryotogram";

    public static final String REQ_PARM_KEY_ACCOUNT_NUM = "accountNum";
    public static final String REQ_PARM_KEY_ACC_NICK_NAME = "acctNickName";


    private static final String RESULT_KEY_MERCHANT_ID = "merchantId";
    private static final String RESULT_KEY_MAPPING_ID = "mappingId";
    private static final String RESULT_KEY_BANK_ACCT_NUM = "bankAcctNum";
    private static final String RESULT_KEY_BANK_NAME_EN = "bankNameEn";
    private static final String RESULT_KEY_ACC_NICK_NAME = "accNickName";

    private static final String ACCOUNT_BASED_YES = "Y";
    private static final String ACCOUNT_BASED_NO = "N";

    private String encryptCardInfo;
    private String merchantId;
    private String mappingId;
    private String amount;
    private String transId;
    private String sn;
    private String purpose;
    private String cashOutType;
    private String storeBankAcc;
    private String cryotogram;
    /**
     * accountNum and acctNickName are set only by the second constructor and sent only by
     * callAPIForThirdAccount; mappingId is set only by the first constructor.
     */
    private String accountNum;
    private String acctNickName;


    /**
     * These are server result code strings. responseHandler maps only "0", "0404" and "0400", so a
     * reply with any of these, for example "4997", becomes UNEXPECTED_ERROR, with the raw code
     * kept through setResponseResultCode.
     */
    protected static final String RESULT_CODE_INVALID_CARD_INFO_FORMAT = "4995";
    protected static final String RESULT_CODE_SIGNATURE_DOES_NOT_MATCH = "4999";

    protected static final String RESULT_CODE_NO_OFFER_LIST_AVAILABLE_FOR_THIS_OS = "4A01";

    protected static final String RESULT_CODE_SERVER_ENCOUNTERED_ERROR = "4998";
    protected static final String RESULT_CODE_PAS_NO_RESPONSE = "0447";
    protected static final String RESULT_CODE_INCORRECT_MSISDN_FORMAT = "4996";
    protected static final String RESULT_CODE_MISSING_REQUIRED_PARAMS = "4997";



    /**
     * This constructor fills the fields callAPI sends; accountNum and acctNickName stay null on
     * instances built this way.
     */
    public RequestCashOutApi(
            String encryptCardInfo,
            String sn,
            String merchantId,
            String mappingId,
            String amount,
            String transId,
            String purpose,
            String cashOutType,
            String storeBankAcc,
            String cryotogram
    ) {
        // Epoch milliseconds as a string, fixed here, so repeated sends from one instance reuse
        // the same timestamp.
        timestamp = "" + (new Date()).getTime();

        this.encryptCardInfo = encryptCardInfo;
        this.sn = sn;
        this.merchantId = merchantId;
        this.mappingId = mappingId;
        this.amount = amount;
        this.transId = transId;
        this.purpose = purpose;
        this.cashOutType = cashOutType;
        this.storeBankAcc = storeBankAcc;
        this.cryotogram = cryotogram;
    }


    /**
     * This constructor takes no mappingId, so that field is left null. It takes eleven strings in
     * a different order from the first constructor (sn second, account fields between purpose and
     * cashOutType). Since every argument is a String, the compiler will not catch a value passed
     * in the wrong position.
     */
    public RequestCashOutApi(
            String encryptCardInfo,
            String sn,
            String merchantId,
            String amount,
            String transId,
            String purpose,
            String accountNum,
            String acctNickName,
            String cashOutType,
            String storeBankAcc,
            String cryotogram
    ) {
        timestamp = "" + (new Date()).getTime();

        this.encryptCardInfo = encryptCardInfo;
        this.sn = sn;
        this.merchantId = merchantId;
        this.amount = amount;
        this.transId = transId;
        this.purpose = purpose;
        this.accountNum = accountNum;
        this.acctNickName = acctNickName;
        this.cashOutType = cashOutType;
        this.storeBankAcc = storeBankAcc;
        this.cryotogram = cryotogram;

    }



    @Override
    protected NormalResult responseHandler(HttpResponse httpResp) {

        NormalResult result = null;

        // Returns null only when no HTTP response arrived; both send methods then return null as
        // well.
        if (httpResp != null) {
            try {
                result = new NormalResult();

                String entityStr = EntityUtils.toString(httpResp.getEntity());
                Log.d("testing", "NormalResult, xml: " + entityStr);

                getXmlTagContent(entityStr, "content");

                int statusCode = httpResp.getStatusLine().getStatusCode();
                result.setHttpResultCode(statusCode);


                // The raw code is stored before mapping, so callers can see server codes that end
                // up as UNEXPECTED_ERROR.
                String resultCode = XmlUtilities.getNodeValueByXPath(entityStr, "/result/content/resultCode");
                Log.d("testing", "NormalResult, resultcode " + resultCode);
                result.setResponseResultCode(resultCode);

                if (resultCode != null) {
                    // Matching uses exact strings: "0" gives SUCCESS, "0404" gives NOT_FOUND and
                    // "0400" gives BAD_REQUEST, while "400" or a null code give UNEXPECTED_ERROR.
                    if (resultCode.equals("0")) {
                        Log.d("testing", "NormalResult, request success");
                        result.setResultCode(NormalResult.ResultCode.SUCCESS);
                    } else if (resultCode.equals("0404")) {
                        result.setResultCode(NormalResult.ResultCode.NOT_FOUND);
                    } else if (resultCode.equals("0400")) {
                        result.setResultCode(NormalResult.ResultCode.BAD_REQUEST);
                    } else {
                        Log.e("testing", "NormalResult, result_code unexpected: " + resultCode);
                        result.setResultCode(NormalResult.ResultCode.UNEXPECTED_ERROR);
                    }
                } else {
                    Log.e("testing", "NormalResult, result_code is null");
                    result.setResultCode(NormalResult.ResultCode.UNEXPECTED_ERROR);
                }

                // Message lookups run after the code is mapped, so a failure here leaves the
                // mapped code in place.
                String engMsg = XmlUtilities.getNodeValueByXPath(entityStr, "/result/content/engMsg");

                result.setEngMsg(engMsg);

                String chiMsg = XmlUtilities.getNodeValueByXPath(entityStr, "/result/content/chiMsg");

                result.setChiMsg(chiMsg);

                String internalMsg = XmlUtilities.getNodeValueByXPath(entityStr, "/result/content/internal");

                result.setInternalMsg(internalMsg);

            } catch (Exception e) {
                // This catch only logs. The result keeps whatever code and fields were set before
                // the exception, and if the exception came before the mapping step, no result code
                // is set on it.
                Log.e("testing", "NormalResult, unexpected exception occurs", e);
            }
        }

        return result;
    }

    @Override
    public NormalResult callAPI(Context context) {
        NormalResult result = null;

        if (isInternetConnected(context)) {
            List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
            // Every pair added before buildSign is included in the signature input; accountNum and
            // acctNickName are not part of this list.
            nvps.add(new BasicNameValuePair("os", "A"));
            nvps.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
            nvps.add(new BasicNameValuePair("timestamp", this.timestamp));
            nvps.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, this.encryptCardInfo));
            nvps.add(new BasicNameValuePair(REQ_PARM_KEY_SN, this.sn));
            nvps.add(new BasicNameValuePair(REQ_PARM_KEY_MERCHANT_ID, this.merchantId));
            nvps.add(new BasicNameValuePair(REQ_PARM_KEY_MAPPING_ID, this.mappingId));
            nvps.add(new BasicNameValuePair(REQ_PARM_KEY_AMOUNT, this.amount));
            nvps.add(new BasicNameValuePair(REQ_PARM_KEY_TRANS_ID, this.transId));
            nvps.add(new BasicNameValuePair(REQ_PARM_KEY_PURPOSE, this.purpose));
            nvps.add(new BasicNameValuePair(REQ_PARM_KEY_CASH_OUT_TYPE, this.cashOutType));
            nvps.add(new BasicNameValuePair(REQ_PARM_KEY_STORE_BANK_ACC, this.storeBankAcc));


            // The signature is computed over the list before "sign" itself is appended, so any
            // pair added after this line would go out unsigned.
            String sign = this.buildSign(nvps);

            nvps.add(new BasicNameValuePair("sign", sign));

            String uri = String.format("https://service.example/walletmt/cashin/requestCashOut");

            Log.d("testing", uri);

            try {
                // The key store is rebuilt from the raw server_cert resource on each call.
                // Failures other than the two timeouts fall to the generic catch, which copies the
                // exception message into all three message fields.
                KeyStore keyStore = HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.server_cert), CommonUtilities.retrieveHttpKeystorePassword());

                HttpResponse httpResp = HttpUtilities.executeHttpPost(uri, nvps, keyStore);

                // The body is fully read inside responseHandler, before the finally block closes
                // the connection.
                result = this.responseHandler(httpResp);
            } catch (SocketTimeoutException ste) {
                // Socket timeout
                result = new NormalResult();
                result.setResultCode(NormalResult.ResultCode.SOCKET_TIMEOUT);
            } catch (ConnectTimeoutException cte) {
                // Connection timeout
                result = new NormalResult();
                result.setResultCode(NormalResult.ResultCode.CONNECTION_TIMEOUT);
            } catch (Exception e) {
                e.printStackTrace();

                String errMsg = e.getMessage();

                result = new NormalResult();
                result.setResultCode(NormalResult.ResultCode.UNEXPECTED_ERROR);
                result.setEngMsg(errMsg);
                result.setChiMsg(errMsg);
                result.setInternalMsg(errMsg);
            } finally {
                // This runs after any catch, so the connection is released on success, timeout and
                // failure alike.
                HttpUtilities.closeConnection();
            }
        } else {
            result = new NormalResult();
            result.setResultCode(NormalResult.ResultCode.NO_INTERNET);
        }

        return result;
    }


    /**
     * Same flow as callAPI, but it also sends accountNum and acctNickName and adds the pairs in a
     * different order (mappingId before merchantId, serial after amount). buildSign receives the
     * pairs in this order.
     */
    public NormalResult callAPIForThirdAccount(Context context) {
        NormalResult result = null;

        if (isInternetConnected(context)) {
            List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
            nvps.add(new BasicNameValuePair("os", "A"));
            nvps.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
            nvps.add(new BasicNameValuePair("timestamp", this.timestamp));
            nvps.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, this.encryptCardInfo));
            nvps.add(new BasicNameValuePair(REQ_PARM_KEY_MAPPING_ID, this.mappingId));
            nvps.add(new BasicNameValuePair(REQ_PARM_KEY_MERCHANT_ID, this.merchantId));
            nvps.add(new BasicNameValuePair(REQ_PARM_KEY_AMOUNT, this.amount));
            nvps.add(new BasicNameValuePair(REQ_PARM_KEY_SN, this.sn));
            nvps.add(new BasicNameValuePair(REQ_PARM_KEY_TRANS_ID, this.transId));
            nvps.add(new BasicNameValuePair(REQ_PARM_KEY_PURPOSE, this.purpose));
            nvps.add(new BasicNameValuePair(REQ_PARM_KEY_CASH_OUT_TYPE, this.cashOutType));
            nvps.add(new BasicNameValuePair(REQ_PARM_KEY_STORE_BANK_ACC, this.storeBankAcc));
            // These two values come only from the second constructor; on an instance built with
            // the first constructor they are null.
            nvps.add(new BasicNameValuePair(REQ_PARM_KEY_ACCOUNT_NUM, this.accountNum));
            nvps.add(new BasicNameValuePair(REQ_PARM_KEY_ACC_NICK_NAME, this.acctNickName));


            // The signature covers all twelve pairs above and is appended afterwards, so it does
            // not cover itself.
            String sign = this.buildSign(nvps);

            nvps.add(new BasicNameValuePair("sign", sign));

            String uri = String.format("https://service.example/walletmt/cashin/requestCashOut");

            Log.d("testing", uri);

            try {
                KeyStore keyStore = HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.server_cert), CommonUtilities.retrieveHttpKeystorePassword());

                HttpResponse httpResp = HttpUtilities.executeHttpPost(uri, nvps, keyStore);

                // Shares responseHandler with callAPI, so both send methods map reply codes
                // identically.
                result = this.responseHandler(httpResp);
            } catch (SocketTimeoutException ste) {
                // Socket timeout
                result = new NormalResult();
                result.setResultCode(NormalResult.ResultCode.SOCKET_TIMEOUT);
            } catch (ConnectTimeoutException cte) {
                // Connection timeout
                result = new NormalResult();
                result.setResultCode(NormalResult.ResultCode.CONNECTION_TIMEOUT);
            } catch (Exception e) {
                e.printStackTrace();

                String errMsg = e.getMessage();

                result = new NormalResult();
                result.setResultCode(NormalResult.ResultCode.UNEXPECTED_ERROR);
                result.setEngMsg(errMsg);
                result.setChiMsg(errMsg);
                result.setInternalMsg(errMsg);
            } finally {
                HttpUtilities.closeConnection();
            }
        } else {
            result = new NormalResult();
            result.setResultCode(NormalResult.ResultCode.NO_INTERNET);
        }

        return result;
    }


    // Builds a 9-digit random numeric id
    private String generateMappingId() {
        String mappingId = "";
        // Each pass appends one digit from 0 to 9, so leading zeros survive. For example, first
        // digits 0, 0, 7 give a string starting "007". The result is always nine characters, with
        // 10^9 possible values.
        for (int i = 0; i < 9; i++) {
            // A new Random is created for every digit.
            mappingId = mappingId + new Random().nextInt(10);
        }
        Log.d("testing", "generateMappingId: " + mappingId);
        return mappingId;
    }

}
