/*
 * Creates a bill on the server through a signed HTTPS POST and checks the signature of the reply
 * before using its result code. callAPI collects the account, app, bill and card fields with os,
 * osVer and a timestamp supplied by the caller. It joins them into a seed string in the order they
 * are sent, signs it with CryptoServices.generateHmacSha512Signature and adds the signature as the
 * last parameter, sign. responseHandler signs the reply's content element the same way and
 * compares it with the reply's sign element. Only a matching reply has its resultCode mapped to a
 * CreateBillResultCode and its messages copied.
 */
package com.dortenor.tapandgo.api;

import android.content.Context;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.HttpUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.common.utilities.XmlUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.CreateBillResultV2;
import com.dortenor.tapandgo.api.model.CreateBillResultV2.CreateBillResultCode;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.CryptoServices;

import java.net.SocketTimeoutException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class CreateBillApiV2 extends AbstractApiV2<CreateBillResultV2>
{
    /**
     * Shared by the parameter list and the signing seed in callAPI, so renaming a key here changes
     * both together.
     */
    protected final String REQ_PARM_KEY_CARD = "card";
    protected final String REQ_PARM_KEY_ACCOUNTID = "accountId";
    protected final String REQ_PARM_KEY_APPID = "appId";
    protected final String REQ_PARM_KEY_BILLACCNO = "billAccountNo";
    protected final String REQ_PARM_KEY_BILL_TYPE = "billType";
    protected final String REQ_PARM_KEY_DESCRIPTION = "description";

    /**
     * Server resultCode strings, matched as exact, case-sensitive text; "0", "0400" and "0404" are
     * compared as inline literals instead.
     */
    protected static final String RESULT_CODE_RETRIEVE_INSERT = "8450";
    protected static final String RESULT_CODE_BPM = "0452";
    protected static final String RESULT_CODE_BAD_REQUEST_TIMESTAMP = "0461";
    protected static final String RESULT_CODE_BAD_REQUEST_INCORRECT_SIGNATURE = "0462";
    protected static final String RESULT_CODE_BILL_EXISTS = "8B01";
    protected static final String RESULT_CODE_UNKNOWN = "8999";
    protected static final String RESULT_CODE_BAD_REQUEST_INVALID_PARAMETERS = "8400";

    /**
     * Passed through unchanged into both the timestamp parameter and the seed.
     */
    private String timestamp;
    private String encryptedCardInfo;
    private String accountId;
    private String appId;
    private String billType;
    /**
     * The only optional field: when null it is left out of both the parameter list and the seed,
     * so the two still match.
     */
    private String description;
    private String billAccountNo;

    /**
     * Argument order differs from field order: billAccountNo comes third, appId sixth and
     * timestamp last.
     */
    public CreateBillApiV2(String encryptedCardInfo, String accountId, String billAccountNo, String billType, String description, String appId, String timestamp)
    {
        this.encryptedCardInfo = encryptedCardInfo;
        this.accountId = accountId;
        this.appId = appId;
        this.billAccountNo = billAccountNo;
        this.billType = billType;
        this.description = description;
        this.timestamp = timestamp;
    }

    /**
     * Returns null when responseHeader is null. A blank or missing content or sign element, or a
     * signature mismatch, yields SIGNATURE_NOT_MATCH with no HTTP code, response code or messages
     * set. Only a verified reply is mapped further.
     */
    @Override
    protected CreateBillResultV2 responseHandler(HttpResponse responseHeader)
    {
        CreateBillResultV2 result = null;

        if (responseHeader != null)
        {
            try
            {
                result = new CreateBillResultV2();

                HttpEntity entity = responseHeader.getEntity();
                String xml = EntityUtils.toString(entity);

                Log.d("testing", "CreateBillApiV2, xml: " + xml);

                // The signature check runs over this exact string, so any change in how content is
                // taken from the body, even whitespace, makes every reply fail the check.
                String content = getXmlTagContent(xml, "content");
                String contentSign = XmlUtilities.getNodeValueByXPath(xml, "/result/sign");

                Log.d("testing", "CreateBillApiV2, content xml: " + content);
                Log.d("testing", "CreateBillApiV2, sign xml: " + contentSign);

                // Signed with the same routine callAPI uses for the request seed.
                String hashSign = CryptoServices.generateHmacSha512Signature(content);
                Log.d("testing", "CreateBillApiV2, hash sign xml: " + hashSign);

                // The blank and null tests run first and short-circuit the comparison. Case is
                // ignored, so "AB12" and "ab12" count as equal.
                if (StringUtilities.isNullOrTrimmedEmpty(content) || StringUtilities.isNullOrTrimmedEmpty(contentSign)
                        || hashSign == null || !hashSign.equalsIgnoreCase(contentSign))
                {
                    result.setResultCode(CreateBillResultCode.SIGNATURE_NOT_MATCH);
                    return result;
                }

                // Set only after verification, so an unverified reply carries no HTTP status.
                result.setHttpResultCode(responseHeader.getStatusLine().getStatusCode());

                // Unlike content, which getXmlTagContent extracts, the code and messages are read
                // by XPath under /result/content.
                String responseResultCode = XmlUtilities.getNodeValueByXPath(xml, "/result/content/resultCode");
                Log.d("testing", "CreateBillApiV2, resultcode " + XmlUtilities.getNodeValueByXPath(xml, "/result/content/resultCode"));

                result.setResponseResultCode(responseResultCode);

                // A null code gives UNEXPECTED_ERROR, but the messages below are still copied.
                if (responseResultCode != null)
                {
                    if (responseResultCode.equals("0"))
                    {
                        Log.d("testing", "CreateBillApiV2, request success");
                        result.setResultCode(CreateBillResultCode.SUCCESS);
                    }
                    else if (responseResultCode.equals("0400"))
                    {
                        result.setResultCode(CreateBillResultCode.BAD_REQUEST);
                    }
                    else if (responseResultCode.equals("0404"))
                    {
                        result.setResultCode(CreateBillResultCode.NOT_FOUND);
                    }
                    else if (responseResultCode.equals(RESULT_CODE_BPM))
                    {
                        result.setResultCode(CreateBillResultCode.BPM);
                    }
                    else if (responseResultCode.equals(RESULT_CODE_BAD_REQUEST_TIMESTAMP))
                    {
                        result.setResultCode(CreateBillResultCode.BAD_REQUEST_TIMESTAMP);
                    }
                    else if (responseResultCode.equals(RESULT_CODE_BAD_REQUEST_INCORRECT_SIGNATURE))
                    {
                        result.setResultCode(CreateBillResultCode.BAD_REQUEST_INCORRECT_SIGNATURE);
                    }
                    else if (responseResultCode.equals(RESULT_CODE_BILL_EXISTS))
                    {
                        result.setResultCode(CreateBillResultCode.BILL_EXISTS);
                    }
                    else if (responseResultCode.equals(RESULT_CODE_BAD_REQUEST_INVALID_PARAMETERS))
                    {
                        result.setResultCode(CreateBillResultCode.BAD_REQUEST_INVALID_PARAMETERS);
                    }
                    else if (responseResultCode.equals(RESULT_CODE_RETRIEVE_INSERT))
                    {
                        result.setResultCode(CreateBillResultCode.RETRIEVE_INSERT);
                    }
                    else if (responseResultCode.equals(RESULT_CODE_UNKNOWN))
                    {
                        // "8999" has its own UNKNOWN code, distinct from the UNEXPECTED_ERROR used
                        // for codes not listed here, such as "0500".
                        result.setResultCode(CreateBillResultCode.UNKNOWN);
                    }
                    else
                    {
                        Log.e("testing", "CreateBillApiV2, result_code unexpected: " + responseResultCode);
                        result.setResultCode(CreateBillResultCode.UNEXPECTED_ERROR);
                    }
                }
                else
                {
                    Log.e("testing", "CreateBillApiV2, result_code is null");
                    result.setResultCode(CreateBillResultCode.UNEXPECTED_ERROR);
                }

                // Copied for every verified reply, success or not.
                String chi = XmlUtilities.getNodeValueByXPath(xml, "/result/content/chiMsg");
                result.setChiMsg(chi);

                String eng = XmlUtilities.getNodeValueByXPath(xml, "/result/content/engMsg");
                result.setEngMsg(eng);

                String internal = XmlUtilities.getNodeValueByXPath(xml, "/result/content/internal");
                result.setInternalMsg(internal);
            }
            catch (Exception e)
            {
                Log.e("testing", "CreateBillApiV2, unexpected exception occurs", e);
                // Replaces the partly filled result, so an HTTP or response code set before the
                // exception is dropped and only UNEXPECTED_ERROR remains.
                result = new CreateBillResultV2();
                result.setResultCode(CreateBillResultCode.UNEXPECTED_ERROR);
            }

        }

        return result;
    }

    /**
     * Returns NO_INTERNET when offline, in which case no signature is computed. It returns timeout
     * codes for the two timeout exceptions and UNEXPECTED_ERROR with the exception message for
     * other exceptions thrown inside the try; otherwise it returns responseHandler's result.
     */
    @Override
    public CreateBillResultV2 callAPI(Context context)
    {
        CreateBillResultV2 result = null;

        if (isInternetConnected(context))
        {
            List<BasicNameValuePair> reqParams = new ArrayList<BasicNameValuePair>();
            reqParams.add(new BasicNameValuePair(REQ_PARM_KEY_ACCOUNTID, accountId));
            reqParams.add(new BasicNameValuePair(REQ_PARM_KEY_APPID, appId));
            reqParams.add(new BasicNameValuePair(REQ_PARM_KEY_BILLACCNO, billAccountNo));
            reqParams.add(new BasicNameValuePair(REQ_PARM_KEY_BILL_TYPE, billType));
            reqParams.add(new BasicNameValuePair(REQ_PARM_KEY_CARD, encryptedCardInfo));
            if (description != null)
            {
                reqParams.add(new BasicNameValuePair(REQ_PARM_KEY_DESCRIPTION, description));
            }
            // os and osVer come after the optional description, and the seed below must keep this
            // same order for its signature to cover the fields as sent.
            reqParams.add(new BasicNameValuePair("os", "A"));
            reqParams.add(new BasicNameValuePair("osVer", CommonUtilities.getOSVersion()));
            reqParams.add(new BasicNameValuePair("timestamp", timestamp));

            // the signature covers the request parameters in the order they are sent
            String seed = REQ_PARM_KEY_ACCOUNTID + "=" + accountId + "&" +
                    REQ_PARM_KEY_APPID + "=" + appId + "&" +
                    REQ_PARM_KEY_BILLACCNO + "=" + billAccountNo + "&" +
                    REQ_PARM_KEY_BILL_TYPE + "=" + billType + "&" +
                    REQ_PARM_KEY_CARD + "=" + encryptedCardInfo +
                    (description != null ? "&" + REQ_PARM_KEY_DESCRIPTION + "=" + description : "") + "&" +
                    "os" + "=" + "A" + "&" +
                    "osVer" + "=" + CommonUtilities.getOSVersion() + "&" +
                    "timestamp" + "=" + timestamp;

            // Values are joined raw, with no URL encoding. A null field appears in the seed as the
            // text "null". For example, with no description:
            // accountId=1&appId=2&billAccountNo=3&billType=4&card=5&os=A&osVer=9&timestamp=6.
            Log.d("testing", "sign: " + seed);
            // This call sits outside the try below, so an exception thrown while signing reaches
            // the caller of callAPI, and closeConnection is not called.
            sign = CryptoServices.generateHmacSha512Signature(seed);
            Log.d("testing", "sign hash: " + sign);
            reqParams.add(new BasicNameValuePair("sign", sign));

            // A fixed URL; the card travels as a form field, not in the path.
            String url = "https://server.example/walletmt/v2/bill/create";
            Log.d("testing", url);

            try
            {
                // The key store is rebuilt from the bundled certificate resource on every call.
                KeyStore keyStore =
                        HttpUtilities.getKeyStore(context.getResources().openRawResource(R.raw.server_cert),
                                CommonUtilities.retrieveHttpKeystorePassword());
                HttpResponse responseHeader = HttpUtilities.executeHttpPost(url, reqParams, keyStore);
                result = responseHandler(responseHeader);
            }
            catch (SocketTimeoutException e)
            {
                result = new CreateBillResultV2();
                result.setResultCode(CreateBillResultCode.SOCKET_TIMEOUT);
            }
            catch (ConnectTimeoutException e)
            {
                result = new CreateBillResultV2();
                result.setResultCode(CreateBillResultCode.CONNECTION_TIMEOUT);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // getMessage may return null, and then all three message fields are null.
                String error = e.getMessage();
                result = new CreateBillResultV2();
                result.setResultCode(CreateBillResultCode.UNEXPECTED_ERROR);
                result.setEngMsg(error);
                result.setChiMsg(error);
                result.setInternalMsg(error);
            }
            finally
            {
                // Runs on every path through the try, after responseHandler has read the body.
                HttpUtilities.closeConnection();
            }

        }
        else
        {
            result = new CreateBillResultV2();
            result.setResultCode(CreateBillResultCode.NO_INTERNET);
        }
        return result;
    }
}
