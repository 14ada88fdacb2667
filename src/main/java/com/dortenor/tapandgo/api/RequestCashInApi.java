/*
 * Requests a cash-in for a card by posting signed form pairs to the wallet service and mapping the
 * XML reply to a NormalResult. The constructor stores the request values and stamps the inherited
 * timestamp. callAPI adds platform fields, signs the list with the inherited buildSign, appends
 * the signature and posts over HTTPS with a key store from the bundled server certificate.
 * responseHandler reads resultCode and the three message strings under /result/content and maps
 * the code to a ResultCode, while callAPI turns timeouts, other exceptions and lack of
 * connectivity into result codes. Because the timestamp is fixed at construction, calling callAPI
 * again on the same instance resends it.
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

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class RequestCashInApi extends AbstractApiV2 {

    public static final String REQ_PARM_KEY_APP_VER = "appVer";
    public static final String REQ_PARM_KEY_CARD = "card";
    public static final String REQ_PARM_KEY_MERCHANT_ID = "merchantId";
    public static final String REQ_PARM_KEY_MAPPING_ID = "mappingId";
    public static final String REQ_PARM_KEY_AMOUNT = "amount";
    public static final String REQ_PARM_KEY_TRANS_ID = "transId";
    public static final String REQ_PARM_KEY_CRYOTOGRAM = "cryotogram";

    private static final String REQ_PARM_DEVICE_ID = "deviceId";


    protected static final String RESULT_XPATH_DEVICE_KEY = "/result/content/payload/deviceKey";
    protected static final String RESULT_XPATH_BANK_ACCOUNT_LIST = "/result/content/payload/bankAccounts/bankAccount";

    private static final String RESULT_KEY_MERCHANT_ID = "merchantId";
    private static final String RESULT_KEY_MAPPING_ID = "mappingId";
    private static final String RESULT_KEY_BANK_ACCT_NUM = "bankAcctNum";
    private static final String RESULT_KEY_BANK_NAME_EN = "bankNameEn";
    private static final String RESULT_KEY_ACC_NICK_NAME = "accNickName";

    private static final String ACCOUNT_BASED_YES = "Y";
    private static final String ACCOUNT_BASED_NO = "N";

    /**
     * These are result code strings the server may return. responseHandler maps only "0", "0404"
     * and "0400", so a reply carrying one of these, such as "4999", ends as UNEXPECTED_ERROR, with
     * the raw string still kept through setResponseResultCode.
     */
    protected static final String RESULT_CODE_INVALID_CARD_INFO_FORMAT = "4995";
    protected static final String RESULT_CODE_SIGNATURE_DOES_NOT_MATCH = "4999";

    protected static final String RESULT_CODE_NO_OFFER_LIST_AVAILABLE_FOR_THIS_OS = "4A01";

    protected static final String RESULT_CODE_SERVER_ENCOUNTERED_ERROR = "4998";
    protected static final String RESULT_CODE_PAS_NO_RESPONSE = "0447";
    protected static final String RESULT_CODE_INCORRECT_MSISDN_FORMAT = "4996";
    protected static final String RESULT_CODE_MISSING_REQUIRED_PARAMS = "4997";

    private String encryptCardInfo;
    private String merchantId;
    private String mappingId;
    private String amount;
    private String transId;
    private String cryotogram;

    public RequestCashInApi(
            String encryptCardInfo,
            String merchantId,
            String mappingId,
            String amount,
            String transId,
            String cryotogram
    ) {
        // The timestamp is epoch milliseconds as a decimal string. It is taken when the object is
        // built, not when callAPI sends, so any delay between the two is not reflected in what is
        // signed and posted.
        timestamp = "" + (new Date()).getTime();

        this.encryptCardInfo = encryptCardInfo;
        this.merchantId = merchantId;
        this.mappingId = mappingId;
        this.amount = amount;
        this.transId = transId;
        this.cryotogram = cryotogram;
    }

    @Override
    protected NormalResult responseHandler(HttpResponse httpResp) {

        NormalResult result = null;

        // Returns null only when no HTTP response came back. If parsing throws, the partly filled
        // result is still returned, marked as an unexpected error.
        if (httpResp != null) {
            try {
                result = new NormalResult();

                String entityStr = EntityUtils.toString(httpResp.getEntity());
                Log.d("testing", "NormalResult, xml: " + entityStr);

                getXmlTagContent(entityStr, "content");

                int statusCode = httpResp.getStatusLine().getStatusCode();
                result.setHttpResultCode(statusCode);


                // This path sits one level deeper (under content) than a reply read from
                // /result/result_code. The raw string is stored before any mapping, so callers can
                // still read codes that map to UNEXPECTED_ERROR.
                String resultCode = XmlUtilities.getNodeValueByXPath(entityStr, "/result/content/resultCode");
                Log.d("testing", "NormalResult, resultcode " + resultCode);
                result.setResponseResultCode(resultCode);

                if (resultCode != null) {
                    // Matching uses exact string equality: "0404" maps to NOT_FOUND, but "404" or
                    // "0404 " fall through to UNEXPECTED_ERROR.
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

                // Messages are read after the code has been mapped. If one of these lookups
                // throws, the catch below overwrites the mapped code with UNEXPECTED_ERROR and
                // keeps any messages already set.
                String engMsg = XmlUtilities.getNodeValueByXPath(entityStr, "/result/content/engMsg");

                result.setEngMsg(engMsg);

                String chiMsg = XmlUtilities.getNodeValueByXPath(entityStr, "/result/content/chiMsg");

                result.setChiMsg(chiMsg);

                String internalMsg = XmlUtilities.getNodeValueByXPath(entityStr, "/result/content/internal");

                result.setInternalMsg(internalMsg);

            } catch (Exception e) {
                Log.e("testing", "NormalResult, unexpected exception occurs", e);
                // This runs even when the failure came from reading the body, so a partial result
                // never carries SUCCESS through an exception.
                result.setResultCode(NormalResult.ResultCode.UNEXPECTED_ERROR);
            }
        }

        return result;
    }

    @Override
    public NormalResult callAPI(Context context) {
        NormalResult result = null;

        if (isInternetConnected(context)) {
            List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
            // These three pairs come first and are included in what buildSign receives; os is
            // always sent as "A".
            nvps.add(new BasicNameValuePair("os", "A"));
            nvps.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
            nvps.add(new BasicNameValuePair("timestamp", this.timestamp));
            nvps.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, this.encryptCardInfo));
            nvps.add(new BasicNameValuePair(REQ_PARM_KEY_MERCHANT_ID, this.merchantId));
            nvps.add(new BasicNameValuePair(REQ_PARM_KEY_MAPPING_ID, this.mappingId));
            nvps.add(new BasicNameValuePair(REQ_PARM_KEY_AMOUNT, this.amount));
            nvps.add(new BasicNameValuePair(REQ_PARM_KEY_TRANS_ID, this.transId));
            nvps.add(new BasicNameValuePair(REQ_PARM_KEY_CRYOTOGRAM, this.cryotogram));

            // buildSign sees the list before "sign" is appended, so the signature covers every
            // pair above it and not itself. A parameter added after this line would be posted but
            // not signed.
            String sign = this.buildSign(nvps);

            nvps.add(new BasicNameValuePair("sign", sign));

            String uri = String.format("https://service.example/walletmt/cashin/requestCashIn");

            Log.d("testing", uri);

            try {
                // The key store is loaded from the raw server_cert resource on each call. If
                // loading or the post fails with anything other than a timeout, the generic catch
                // sets UNEXPECTED_ERROR and copies the exception message into all three message
                // fields.
                KeyStore keyStore = HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.server_cert), CommonUtilities.retrieveHttpKeystorePassword());

                HttpResponse httpResp = HttpUtilities.executeHttpPost(uri, nvps, keyStore);

                // This returns null when the post gave no response, which makes callAPI return
                // null. Otherwise the entity is consumed here, before the finally block closes the
                // connection.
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
                // The connection is closed on every path through the try, including after the
                // timeout catches have run.
                HttpUtilities.closeConnection();
            }
        } else {
            result = new NormalResult();
            // With no connection nothing is signed or sent, and the result carries only this code.
            result.setResultCode(NormalResult.ResultCode.NO_INTERNET);
        }

        return result;
    }
}
